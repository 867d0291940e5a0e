/*
 * Holds the user here until the notification listener service is running, then moves on to
 * Luko_FirstActivity. The check looks for Luko_GetNotiService among the running services. If it is
 * absent, the button opens the system notification-listener settings. onResume repeats the check
 * when the user returns from settings, and once the service is seen it opens Luko_FirstActivity
 * and closes this screen.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class Luko_PermissionActivity extends AppCompatActivity {
    Button notifButton;

    /**
     * Compares class names against every running service; Integer.MAX_VALUE asks for the list with
     * no size cap. Access counts as granted only while the service is actually running.
     */
    private boolean isNotificationServiceRunning() {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if (Luko_GetNotiService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.luko_noti_permission);
        this.notifButton = (Button) findViewById( R.id.btn_Notifi);
        // When the service is already running, the button gets no listener. onResume, which
        // follows onCreate, then forwards to Luko_FirstActivity at once.
        if (isNotificationServiceRunning()) {
            this.notifButton.setText("Noti Permission Granted");
        } else {
            this.notifButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    Luko_PermissionActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNotificationServiceRunning()) {
            this.notifButton.setText("Noti Permission Granted");
            startActivity(new Intent(this, Luko_FirstActivity.class));
            finish();
        }
    }
}
