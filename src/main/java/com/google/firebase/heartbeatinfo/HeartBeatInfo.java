/*
 * Declares the query that tells a caller which heartbeat kinds are due for a key, and the numeric
 * codes those kinds carry.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
    HeartBeat getHeartBeatCode(String key);

    /**
     * Code 3 for COMBINED equals SDK's 1 plus GLOBAL's 2.
     */
    enum HeartBeat {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        
        /**
         * The code is stored explicitly, not taken from the ordinal, so reordering the constants
         * would not change it.
         */
        private final int code;

        HeartBeat(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
