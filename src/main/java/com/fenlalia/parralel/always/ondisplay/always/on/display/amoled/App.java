/*
 * Registers a high-importance notification channel once, when the application process starts.
 * Channels exist only from Android O on, so older versions skip the step and need no channel.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class App extends Application {
    private void createChannels() {
        // Creating a channel that already exists with the same id does not fail, so running this
        // on every process start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications must use this channel id to post here.
            NotificationChannel notificationChannel = new NotificationChannel("always_on_display_luko", "Amoled", NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createChannels();
    }
}
