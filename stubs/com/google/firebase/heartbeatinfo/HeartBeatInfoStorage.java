// Own code for a Firebase internal that the served library does not include: heartbeat storage.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class HeartBeatInfoStorage {
    private static HeartBeatInfoStorage instance;
    private final Context context;
    private final SharedPreferences sharedPreferences;

    private HeartBeatInfoStorage(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    public static synchronized HeartBeatInfoStorage getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One instance per application; a new application (as in each Robolectric test) gets its own.
        if (instance == null || instance.context != app) {
            instance = new HeartBeatInfoStorage(app);
        }
        return instance;
    }

    /** Due when never sent or sent at least a day before millis; a due heartbeat is stored as sent. */
    public synchronized boolean shouldSendSdkHeartBeat(String key, long millis) {
        if (this.sharedPreferences.contains(key) && millis - this.sharedPreferences.getLong(key, 0L) < 86400000L) {
            return false;
        }
        this.sharedPreferences.edit().putLong(key, millis).apply();
        return true;
    }

    public synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        return shouldSendSdkHeartBeat("fire-global", millis);
    }
}
