package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class App extends Application {
    private void createChannels() {
        // NotificationChannel exists only from API 26. Below that, nothing is created.
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 4 is NotificationManager.IMPORTANCE_HIGH. Notifications must use this
            // channel id to post here.
            NotificationChannel notificationChannel = new NotificationChannel("always_on_display_luko", "Amoled", 4);
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createChannels();
    }
}
