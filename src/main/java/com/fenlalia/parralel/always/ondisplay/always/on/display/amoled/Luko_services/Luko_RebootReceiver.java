/*
 * Starts Luko_OverlayService on each broadcast it receives, but only when the always-on setting is
 * enabled.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;

public class Luko_RebootReceiver  extends BroadcastReceiver {
    public Luko_RebootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        BlockerPreferences settings = new BlockerPreferences(context);
        if (settings.getAlwaysOnEnabled()){
            try {
                // From API 26 the service must be started as a foreground service, and it calls
                // startForeground in onCreate. An IllegalStateException from a refused start is
                // printed and the service stays stopped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, Luko_OverlayService.class));
                } else {
                    context.startService(new Intent(context, Luko_OverlayService.class));
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
