// Own code for a Firebase internal that the served library does not include: heartbeat storage.
package com.google.firebase.o;

import android.content.Context;
import android.content.SharedPreferences;

public class g {
    private static g d;
    private final Context a;
    private final SharedPreferences b;

    private g(Context context) {
        this.a = context;
        this.b = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    public static synchronized g a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One instance per application; a new application (as in each Robolectric test) gets its own.
        if (d == null || d.a != app) {
            d = new g(app);
        }
        return d;
    }

    /** Due when never sent or sent at least a day before millis; a due heartbeat is stored as sent. */
    public synchronized boolean d(String key, long millis) {
        if (this.b.contains(key) && millis - this.b.getLong(key, 0L) < 86400000L) {
            return false;
        }
        this.b.edit().putLong(key, millis).apply();
        return true;
    }

    public synchronized boolean c(long millis) {
        return d("fire-global", millis);
    }
}
