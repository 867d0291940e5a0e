/*
 * Checks PermissionActivity, which lets the user through only when phone state is granted,
 * Luko_GetNotiService is running and the write-settings app op is allowed. The helpers phone,
 * listener and write set each condition on the Robolectric shadows. gate applies all three before
 * it builds the activity, so each test starts from a known mix. A missing phone state is requested
 * at run time, while the other two are each asked for in a dialog whose positive button opens the
 * matching settings screen for a result. Each callback moves on to the next missing condition, and
 * MainActivity opens only when nothing is missing.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Permission gate: phone state, then notification listener, then write settings, then the splash. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {
    /**
     * The expected dialog texts, compared word for word with the dialog's message view.
     */
    private static final String NOTI_MSG = "Please enable notification listener permission.";
    private static final String WRITE_MSG = "Please allow change system settings permission.";
    private final Application app = RuntimeEnvironment.getApplication();

    private void phone(boolean granted) {
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        else shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private void listener(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Luko_GetNotiService.class);
        // Running means the activity manager lists Luko_GetNotiService among its services;
        // otherwise the list is empty.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    private void write(boolean allowed) {
        // Sets the write-settings app op for this app's uid and package; MODE_ERRORED stands for
        // not allowed.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private PermissionActivity gate(boolean phone, boolean listener, boolean write) {
        phone(phone);
        listener(listener);
        write(write);
        // The conditions are set before setup, so the checks made on the first click already see
        // them.
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AlertDialog dialog(String message) {
        // Fails unless the latest dialog is showing with exactly this message; the dialog is
        // returned so callers can press its buttons.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    private static void assertOpensMain(Activity a) {
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void allGrantedOpensMain() {
        PermissionActivity a = gate(true, true, true);
        a.findViewById(R.id.btn_allow).performClick();
        assertOpensMain(a);
    }

    @Test
    public void missingPhoneStateIsRequestedThenChainContinues() {
        PermissionActivity a = gate(false, false, false);
        a.findViewById(R.id.btn_allow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Phone state is requested on its own, with request code 1.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        shadowOf(a).clearNextStartedActivities();
        // A denial (-1) and an empty result, which Android delivers when a request is interrupted,
        // both stop the chain with no dialog and no navigation.
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1});
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A grant (0) moves on to the listener check, which fails here, so the listener dialog
        // shows.
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0});
        dialog(NOTI_MSG);
        listener(true);
        // With the listener now running, a repeated grant gets as far as the write-settings dialog
        // without navigating.
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0});
        dialog(WRITE_MSG);
        assertNull(shadowOf(a).getNextStartedActivity());
        write(true);
        // Once write settings is also allowed, the same callback opens MainActivity.
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0});
        assertOpensMain(a);
    }

    @Test
    public void listenerNotRunningAsksForAccessAndRechecksOnReturn() {
        PermissionActivity a = gate(true, false, false);
        a.findViewById(R.id.btn_allow).performClick();
        // The positive button of the listener dialog opens the listener settings screen for a
        // result.
        dialog(NOTI_MSG).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        // Request code 10 routes the result back to the listener check.
        assertEquals(10, settings.requestCode);
        // The result code is always RESULT_CANCELED here, so only whether the listener is running
        // decides the outcome; while it is still stopped, a toast shows.
        shadowOf(a).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
        assertEquals("please allow Notification permission", ShadowToast.getTextOfLatestToast());
        listener(true);
        shadowOf(a).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
        // idle(100) runs anything posted with a short delay before the dialog is checked.
        idle(100);
        dialog(WRITE_MSG);
        write(true);
        // Coming back again with write settings allowed completes the chain.
        shadowOf(a).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
        idle(100);
        assertOpensMain(a);
    }

    @Test
    public void writeSettingsMissingAsksForItAndRechecksOnReturn() {
        PermissionActivity a = gate(true, true, false);
        a.findViewById(R.id.btn_allow).performClick();
        dialog(WRITE_MSG).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        // The request targets this app's own package through a package: URI, with request code
        // 200.
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(200, settings.requestCode);
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).callOnActivityResult(200, Activity.RESULT_CANCELED, null);
        // Still not allowed, so even after 200 ms of looper time nothing has started.
        idle(200);
        assertNull(shadowOf(a).getNextStartedActivity());
        write(true);
        // Once allowed, a result with the same request code leads to MainActivity.
        shadowOf(a).callOnActivityResult(200, Activity.RESULT_CANCELED, null);
        idle(100);
        assertOpensMain(a);
    }
}
