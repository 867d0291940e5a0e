/*
 * Answers whether the device has a secure lock screen, choosing the check by API level: from API
 * 23 one keyguard query decides, and on older versions either a secure setting or the keyguard
 * query is enough.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;

public class KeyguardUtils {
    public static boolean isLockSecure(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isDeviceSecure(context);
        }
        return isPatternLockEnabled(context) || isKeyguardSecure(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean isDeviceSecure(Context context) {
        return ((KeyguardManager)context.getSystemService("keyguard")).isDeviceSecure();
    }

    public static boolean isKeyguardSecure(Context context) {
        return ((KeyguardManager) context.getSystemService("keyguard")).isKeyguardSecure();
    }

    private static boolean isPatternLockEnabled(Context context) {
        boolean enabled = false;
        try {
            // A value of 1 counts as enabled, and a missing setting is logged and counts as not
            // enabled.
            if (Settings.Secure.getInt(context.getContentResolver(), "lock_pattern_autolock") == 1) {
                enabled = true;
            }
            return enabled;
        } catch (Settings.SettingNotFoundException e) {
            Log.i("iaminl", e.getMessage());

            return false;
        }
    }
}
