/*
 * Walks the user through three permissions in a fixed order before opening MainActivity:
 * READ_PHONE_STATE, then the notification listener, then the ability to change system settings.
 * Each step either passes on to the next check or leaves the screen waiting. The runtime request
 * resumes in onRequestPermissionsResult, and the two settings screens are opened with request
 * codes 10 and 200, which onActivityResult uses to pick up the chain. The listener step is judged
 * by whether Luko_GetNotiService is running, not by reading the system setting. Refusing a step
 * leaves the screen open so the allow button can start over.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.util.Iterator;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Loads six translate animations and attaches one to each of the five numbered views and the
     * allow button.
     */
    private void setupAnimations() {
        TranslateAnimation move_first_anim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_first_cache);
        TranslateAnimation move_second_anim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_second_cache);
        TranslateAnimation move_third_anim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_third_cache);
        TranslateAnimation move_fourth_anim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_fourth_cache);
        TranslateAnimation move_five_anim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_fifth_cache);
        TranslateAnimation move_sixth_anim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_sixth_cache);

        findViewById(R.id.one).setAnimation(move_first_anim);
        findViewById(R.id.two).setAnimation(move_second_anim);
        findViewById(R.id.three).setAnimation(move_third_anim);
        findViewById(R.id.four).setAnimation(move_fourth_anim);
        findViewById(R.id.five).setAnimation(move_five_anim);
        findViewById(R.id.btn_allow).setAnimation(move_sixth_anim);
    }

    /**
     * Opens the system listener settings with request code 10. "No" only closes the dialog, and
     * the chain stops until the button is tapped again.
     */
    private void showNotificationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
        builder.setMessage("Please enable notification listener permission.");
        builder.setCancelable(true);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivityForResult(intent, 10);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }


    /**
     * Opens the write-settings screen for this package through a package: URI, with request code
     * 200 so that onActivityResult can resume the chain.
     */
    private void showWriteSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please allow change system settings permission.");
        builder.setCancelable(true);
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Scans every running service, with no count limit, and returns true only if one's class name
     * equals Luko_GetNotiService. A listener that is granted but whose service is not running
     * still yields false.
     */
    private boolean isNotificationListenerEnabled() {
        Iterator it = ((ActivityManager) getSystemService("activity")).getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            if (Luko_GetNotiService.class.getName().equals(((ActivityManager.RunningServiceInfo) it.next()).service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    private boolean checkPhoneStatePermission() {
        // On denial, a request is launched with code 1 and the flow continues in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        return false;
    }

    /**
     * Below API 23 (M) there is no runtime write-settings check, so the answer there is always
     * true.
     */
    public boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext())) {
            return true;
        }
        return false;
    }

    /**
     * Same test as canWriteSettings, but on failure it also shows the dialog that leads to request
     * code 200.
     */
    public boolean checkWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
            showWriteSettingsDialog();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, and the listener state is re-checked directly instead.
        if (requestCode == 10) {
            if (!isNotificationListenerEnabled()) {
                Toast.makeText(getApplicationContext(), "please allow Notification permission", Toast.LENGTH_SHORT).show();
            } else {
                // After a 100 ms delay, moves on to the write-settings step. It reaches
                // MainActivity only if that permission is already held; otherwise it shows the
                // write-settings dialog.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (checkWriteSettingsPermission()) {
                            startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }, 100);
            }
        } else if (requestCode == 200 && canWriteSettings()) {
            // Reached only for code 200 when writing is now allowed. If writing is still refused,
            // nothing happens and the user stays on this screen.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                    finish();
                }
            }, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_permission);
        setupAnimations();
        // Each tap restarts the whole chain from the first check, so steps already granted pass
        // straight through. For example, with phone state and the listener granted but writing
        // refused, one tap goes directly to the write-settings dialog.
        findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPhoneStatePermission()) {
                    if (!isNotificationListenerEnabled()) {
                        showNotificationPermissionDialog();
                    } else if (!canWriteSettings()) {
                        showWriteSettingsDialog();
                    } else {
                        startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }

        });
    }


    /**
     * The request code is not checked; code 1 is the only one this class requests. An empty
     * grantResults, as on an interrupted request, is treated like a denial, and nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Continues the chain at the listener step, in the same order as the button.
            if (!isNotificationListenerEnabled()) {
                showNotificationPermissionDialog();
            } else if (checkWriteSettingsPermission()) {
                startActivity(new Intent(PermissionActivity.this, MainActivity.class));
                finish();
            }
        }
    }
}
