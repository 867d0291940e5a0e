/*
 * Opens a no-title dialog with two buttons, one for the phone-state runtime permission and one for
 * the overlay settings page. Each button is hidden if its permission is already held when the
 * dialog is created. Both requests go through the activity passed in, so their results return to
 * that activity's permission and activity-result callbacks.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

/**
 * Asks for the permissions applying a clock needs, one button each; a held one's button is
 * hidden. It never closes itself: the activity's permission callbacks (request codes 234 and
 * 549) dismiss it and apply the clock.
 */
public class OverlayPermissionDialog extends Dialog {
    Activity activity;

    public OverlayPermissionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.luko_overlay_permission_dialog);
        View phoneButton = findViewById(R.id.btn_phone_state);
        View overlayButton = findViewById(R.id.btn_draw_over);
        // Permissions are checked only here, so a grant made while the dialog is open leaves its
        // button shown.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            phoneButton.setVisibility(View.GONE);
        if (Settings.canDrawOverlays(activity))
            overlayButton.setVisibility(View.GONE);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 234);
            }
        });
        overlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package: URI opens this app's own entry on the overlay settings page, not
                // the full list.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 549);
            }
        });
    }
}
