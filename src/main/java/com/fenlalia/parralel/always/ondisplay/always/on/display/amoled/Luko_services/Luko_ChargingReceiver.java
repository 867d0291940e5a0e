/*
 * Tracks charger plug and unplug broadcasts, saves the charging state in BlockerPreferences, and
 * closes the lock overlay when the new state no longer fits the chosen charge option.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_OnLockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;

public class Luko_ChargingReceiver extends BroadcastReceiver {
    BlockerPreferences settings ;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        settings = new BlockerPreferences(context);
        try {

            // Option 3 shows the overlay only while unplugged, so plugging in closes an overlay
            // that is showing, and option 2 is the mirror case on unplug. Example: option 2,
            // overlay up, cable pulled, so the status is saved as false and then dismiss runs; the
            // status is saved first so later showAmoledIfNeeded calls read the current state.
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                settings.setChargingStatus(true);
                Log.i("iamnc", "cahrger connectes");
            if (settings.getChargOptions() == 3  &&  settings.getOverlayShowing()){
                if (Luko_OnLockActivity.getInstance() != null)
                {
                Luko_OnLockActivity.getInstance().dismiss();}
            }
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                settings.setChargingStatus(false);
                if (  settings.getChargOptions() == 2 &&  settings.getOverlayShowing()){
                    if (Luko_OnLockActivity.getInstance() != null)
                    {
                    Luko_OnLockActivity.getInstance().dismiss();}
                }
                Log.i("iamnc", "cahrger Diss connectes");
            }
        } catch (Exception e) {

        }

    }
}
