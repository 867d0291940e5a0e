/*
 * Robolectric tests for the display-settings screen. Each test fakes system state (running
 * services, the WRITE_SETTINGS app-op, screen brightness) before the activity is set up. It then
 * clicks toggles and panel buttons and checks the stored preferences, the toggle backgrounds and
 * any settings screen launched. The notification and music toggles depend on the
 * notification-listener service, the brightness panel opens only with write-settings access, and
 * the charge option is saved only by OK.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_CustomizeClocks;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_GetNotiService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.util.Collections;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Display settings screen (Luko_CustomizeClocks): toggles, brightness panel, charge options. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final BlockerPreferences prefs = new BlockerPreferences(app);
    /**
     * The controller is built but not set up until open(), so each test can fake system state
     * before the activity reads it.
     */
    private final ActivityController<Luko_CustomizeClocks> controller = Robolectric.buildActivity(Luko_CustomizeClocks.class, new Intent(app, Luko_CustomizeClocks.class));

    /**
     * Fakes the running-services list to hold the notification service or nothing, which is how
     * the screen sees whether the listener runs.
     */
    private void setListenerRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, Luko_GetNotiService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package, which decides whether the
     * screen may change brightness.
     */
    private void setCanWrite(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Returns the drawable resource the view's background was created from, so toggle states can
     * be compared by resource id.
     */
    private static int drawable(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private Luko_CustomizeClocks open() {
        return controller.setup().get();
    }

    /** Without the listener the two toggles are forced off and open its settings; coming back with it running turns notification on. */
    @Test
    public void notificationTogglesNeedTheListener() {
        prefs.setNotificationsEnabled(true);
        prefs.setMusicControl(true);
        setListenerRunning(false);
        Luko_CustomizeClocks a = open();
        // Values stored as true are turned off on open because the listener is not running.
        assertEquals(false, prefs.getNotificationsEnabled());
        assertEquals(false, prefs.getMusicControl());
        for (int id : new int[] {R.id.btn_music_controll, R.id.btn_noti}) {
            a.findViewById(id).performClick();
            // getNextStartedActivity removes each intent it returns, so both clicks must start the
            // listener settings screen.
            assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        }
        setListenerRunning(true);
        // pause then resume makes the screen check the listener again.
        controller.pause().resume();
        assertEquals(true, prefs.getNotificationsEnabled());
        assertEquals(true, prefs.getMusicControl());
        assertEquals(R.drawable.toggle_on, drawable(a.findViewById(R.id.btn_noti)));
        assertEquals(R.drawable.toggle_on, drawable(a.findViewById(R.id.btn_music_controll)));
        a.findViewById(R.id.btn_noti).performClick();
        a.findViewById(R.id.btn_music_controll).performClick();
        assertEquals(false, prefs.getNotificationsEnabled());
        assertEquals(false, prefs.getMusicControl());
        assertEquals(R.drawable.toggle_off, drawable(a.findViewById(R.id.btn_noti)));
        assertEquals(R.drawable.toggle_off, drawable(a.findViewById(R.id.btn_music_controll)));
        // Both earlier intents were already taken in the loop, so null means these two clicks
        // started nothing new.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void plainTogglesFlipStoredValueAndDrawable() {
        Luko_CustomizeClocks a = open();
        int[] ids = {R.id.btn_single_tap, R.id.btn_double_tap, R.id.btn_filing, R.id.btn_battery, R.id.btn_batterymod, R.id.btn_locked};
        @SuppressWarnings("unchecked")
        Supplier<Boolean>[] stored = new Supplier[] {prefs::getSingleTap, prefs::getDoubleTap, prefs::getFiling,
                prefs::getShowBattery, prefs::getBatteryMode, prefs::getLocked};
        // Each toggle is clicked twice, which covers both directions and returns it to its first
        // value. Before every click the background must match the stored value.
        for (int i = 0; i < ids.length; i++) {
            View button = a.findViewById(ids[i]);
            for (int n = 0; n < 2; n++) {
                boolean before = stored[i].get();
                assertEquals(before ? R.drawable.toggle_on : R.drawable.toggle_off, drawable(button));
                button.performClick();
                assertEquals(!before, stored[i].get());
            }
        }
    }

    @Test
    public void brightnessPanelNeedsWriteSettingsAndStoresPercentOnOk() {
        // MODE_ERRORED stands for no write access, so the brightness button must send the user to
        // this package's write-settings page instead of opening the panel.
        setCanWrite(AppOpsManager.MODE_ERRORED);
        Luko_CustomizeClocks a = open();
        View panel = a.findViewById(R.id.rel_brightness);
        a.findViewById(R.id.btn_brightness).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals(View.GONE, panel.getVisibility());

        setCanWrite(AppOpsManager.MODE_ALLOWED);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        a.findViewById(R.id.btn_brightness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A brightness of 128 out of 255 is shown as 50 %.
        assertEquals("50 %", ((TextView) a.findViewById(R.id.txtPercentage)).getText().toString());
        a.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // OK writes the percentage into the "BlockerPrefrences" file under "u_firstname", read
        // here with mode 0, MODE_PRIVATE.
        assertEquals(50, app.getSharedPreferences("BlockerPrefrences", 0).getInt("u_firstname", -1));
    }

    /** The picked charge option is stored only by OK; cancel keeps the stored one and the panel reopens on it. */
    @Test
    public void chargeOptionStoredOnOkOnly() {
        Luko_CustomizeClocks a = open();
        View panel = a.findViewById(R.id.rel_charg_opt);
        a.findViewById(R.id.btn_charg_opt).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.rel_charge3).performClick();
        a.findViewById(R.id.btn_charg_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Cancel after tapping option 3 leaves the stored option at 1 and hides the panel.
        assertEquals(1, prefs.getChargOptions());
        // Each row holds the row to tap, the value OK must store, and that row's checkbox. Every
        // pick differs from the value stored just before it, so its box starts off.
        int[][] picks = {{R.id.rel_charge2, 2, R.id.btn_charge2}, {R.id.rel_charge3, 3, R.id.btn_charge3}, {R.id.rel_charge1, 1, R.id.btn_charge1}};
        for (int[] pick : picks) {
            a.findViewById(R.id.btn_charg_opt).performClick();
            assertEquals(R.drawable.luko_cb_off, drawable(a.findViewById(pick[2])));
            a.findViewById(pick[0]).performClick();
            assertEquals(R.drawable.luko_cb_on, drawable(a.findViewById(pick[2])));
            a.findViewById(R.id.btn_charg_ok).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            assertEquals(pick[1], prefs.getChargOptions());
        }
    }
}
