package com.google.firebase.o;

public interface f_2 {
    a_2 a(String key);

    /**
     * Code 3 for COMBINED equals SDK's 1 plus GLOBAL's 2.
     */
    enum a_2 {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        
        private final int d;

        a_2(int code) {
            this.d = code;
        }

        public int e() {
            return this.d;
        }
    }
}
