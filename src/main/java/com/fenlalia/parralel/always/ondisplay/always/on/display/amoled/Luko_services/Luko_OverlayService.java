/*
 * Runs as a foreground service that watches screen-off events and, when battery, alarm, lock and
 * charging settings allow, launches Luko_OnLockActivity over the lock screen. onStartCommand loads
 * BlockerPreferences before registering the screen receiver, since the receiver reads those
 * settings; screenOn, set by the receiver, lets delayed launches drop out once the screen is back
 * on. Every launch passes through showAmoledIfNeeded, which applies the charge option, and then
 * showLockScreen, which waits 500 ms, marks the overlay as showing and starts the activity.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_OnLockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class Luko_OverlayService extends Service {
    NotificationCompat.Builder mBuilder;
    Notification notification;
    boolean screenOn = false;
    BlockerPreferences settings;
    NotificationManager notificationManager;
    // Runs the delayed showings; onDestroy drops the ones still waiting
    final Handler handler = new Handler();
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off only acts when getBatteryPercent is above 30 and getHaAlarm is false.
            // Example: level 25 of scale 100 gives 25.0 and nothing is shown; with battery mode
            // off the value is always 50.0, so the threshold never blocks.
            if (action.equals(Intent.ACTION_SCREEN_OFF) && Luko_OverlayService.this.getBatteryPercent() > 30.0f && !Luko_OverlayService.this.settings.getHaAlarm()) {
                Luko_OverlayService.this.screenOn = false;
                Log.i("seeAmo", "show_amoled: 777 ");
                // With a secure lock and the locked setting on, the launch waits until the
                // keyguard is actually engaged.
                if (KeyguardUtils.isLockSecure(context) && Luko_OverlayService.this.settings.getLocked()) {
                    boolean locked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
                    long lockTimeout = 500L;
                    try {
                        // The setting defaults to 0 and is used as a delay in milliseconds, so the
                        // total wait before the activity starts is that value plus the 500 ms in
                        // showLockScreen, e.g. 5000 + 500 = 5500 ms.
                        lockTimeout = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Not locked yet: wait for the system lock timeout before showing
                    if (!locked) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Rechecked on run, since the screen may have come back on during
                                // the wait.
                                if (!screenOn) {
                                    showAmoledIfNeeded(context);
                                }
                            }
                        }, lockTimeout);
                    } else
                        {
                        if (Luko_OverlayService.this.screenOn) {
                            return;
                        }
                        showAmoledIfNeeded(context);

                    }
                }
                else if (!screenOn) {
                        showAmoledIfNeeded(context);
                    } else if (Luko_OverlayService.this.screenOn) {
                        return;
                    }


            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
            }
        }

    };

    private void startForegroundNotification() {
        // Below API 26 no channel or foreground notification is set up and the service runs as a
        // plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(getApplicationContext(), "always_on_display_luko");
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

            // The channel must exist before a notification is posted on it; 1336 is the id passed
            // to startForeground.
            NotificationChannel notificationChannel = new NotificationChannel("always_on_display_luko", "Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setAutoCancel(false);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setContentTitle("Always On Display");
            mBuilder.setContentText("Amoled is active");
            mBuilder.setOngoing(true);
            PendingIntent intent = PendingIntent.getActivity(this, 0,
                    new Intent(), PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(intent);
            mBuilder.setOnlyAlertOnce(true);
            mBuilder.build();

            notification = mBuilder.build();

            startForeground(1336, notification);
        }
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // The debug action is received but matches neither branch of screenReceiver.
        intentFilter.addAction("example.lockoverlay.action.DEBUG");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(this.screenReceiver, intentFilter);
    }

    private void showLockScreen(final Context context) {
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.i("seeAmo", "show_amoled: 888 ");
                // Saved before the activity starts so Luko_ChargingReceiver can tell the overlay
                // is up.
                settings.setOverlayShowing(true);
                Intent intent = new Intent(context, Luko_OnLockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        }, 500);
    }

    private void unregisterScreenReceiver() {
        try {
            if (this.screenReceiver != null) {
                unregisterReceiver(this.screenReceiver);
            }
        } catch (Exception e) {
        }
    }

    public float getBatteryPercent() {
        // Sticky broadcast: returns the last battery status without registering a receiver
        Intent batteryIntent = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or scale falls back to 50, which passes the 30 percent check.
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        if (settings.getBatteryMode()) {
            // Example: level 150 with scale 200 gives 75.0.
            return level * 100.0f / scale;
        }

        return 50.0f;
    }

    /**
     * Charge option 1 always shows, 2 shows only while charging, and any other value shows only
     * when not charging, using the status saved by Luko_ChargingReceiver.
     */
    public void showAmoledIfNeeded(Context context) {
        if (this.settings.getChargOptions() == 1) {
            Log.i("seeAmo", "show_amoled: 111 ");
            showLockScreen(context);
        } else if (this.settings.getChargOptions() == 2) {
            Log.i("seeAmo", "show_amoled: 222 ");
            if (this.settings.getChargingStatus()) {
                showLockScreen(context);
                Log.i("seeAmo", "show_amoled: 333 ");
            }

        } else {
            Log.i("seeAmo", "show_amoled: 444 ");
            if (this.settings.getChargingStatus()) {
                return;
            }
            Log.i("seeAmo", "show_amoled: 555 ");
            showLockScreen(context);

        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    public void onDestroy() {
        // Pending delayed launches are dropped first so none starts the activity after the service
        // stops.
        handler.removeCallbacksAndMessages(null);
        unregisterScreenReceiver();
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Settings are rebuilt and the receiver registered again on every start command.
        this.settings = new BlockerPreferences(this);
        new RegisterReceiverTask().execute();
        return super.onStartCommand(intent, flags, startId);
    }

    private class RegisterReceiverTask extends AsyncTask<Void, Void, Void> {
        private RegisterReceiverTask() {
        }

        public Void doInBackground(Void... params) {
            Luko_OverlayService.this.registerScreenReceiver();
            return null;
        }
    }
}
