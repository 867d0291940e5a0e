/*
 * Tests Luko_OverlayService, which runs in the foreground and, after a screen-off broadcast,
 * decides after a delay whether to start Luko_OnLockActivity. startService sends a sticky battery
 * broadcast at 80 % before creating the service, and makes AsyncTask work run inline. Tests change
 * preferences, battery level or keyguard state, then use shownAfterScreenOff to turn the screen
 * off, advance the looper and read the next started activity from the application. Each read
 * removes that intent from the shadow's queue, so each check sees only what followed the latest
 * screen-off.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_OnLockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_OverlayService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Always-on service (Luko_OverlayService): foreground notification and when screen off shows the lock-screen overlay. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockerPreferences prefs = new BlockerPreferences(app);
    private Luko_OverlayService service;

    @Before
    public void startService() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        battery(80);
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(Luko_OverlayService.class, new Intent(app, Luko_OverlayService.class))
                .create().startCommand(0, 1).get();
    }

    private void battery(int level) {
        // A sticky broadcast stays available to receivers registered later; with a scale of 100
        // the level reads as a percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast to the service's receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the screen off and says whether the overlay opened within the given wait. */
    private boolean shownAfterScreenOff(long waitMs) {
        screen(Intent.ACTION_SCREEN_OFF);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns false both when nothing started and when a different activity started.
        return next != null && new ComponentName(app, Luko_OnLockActivity.class).equals(next.getComponent());
    }

    private KeyguardManager keyguard() {
        return (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Test
    public void foregroundNotificationAndOverlayOnScreenOff() {
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("always_on_display_luko", n.getChannelId());
        screen(Intent.ACTION_SCREEN_OFF);
        // Nothing has started at 499 ms; one more millisecond, at 500 ms, brings the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, Luko_OnLockActivity.class), next.getComponent());
        // A start from outside an activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The service records in preferences that the overlay is showing.
        assertEquals(true, prefs.getOverlayShowing());
    }

    /** Charge option 1 always, 2 only while charging, 3 only while not charging. */
    @Test
    public void chargeOptions() {
        // Each row holds the option, the charging state and whether the overlay is expected to
        // show.
        Object[][] cases = {{1, false, true}, {1, true, true}, {2, true, true}, {2, false, false}, {3, false, true}, {3, true, false}};
        for (Object[] c : cases) {
            prefs.setChargOptions((Integer) c[0]);
            prefs.setChargingStatus((Boolean) c[1]);
            assertEquals("option " + c[0] + " charging " + c[1], c[2], shownAfterScreenOff(500));
        }
    }

    /** Battery at or below 30 % hides the overlay in battery mode only; an alarm always blocks it. */
    @Test
    public void batteryModeAndAlarm() {
        prefs.setBatteryMode(true);
        battery(30);
        // At 30 % in battery mode nothing opens even after 1000 ms, while 31 % is above the limit
        // and shows.
        assertEquals(false, shownAfterScreenOff(1000));
        battery(31);
        assertEquals(true, shownAfterScreenOff(500));
        prefs.setBatteryMode(false);
        // With battery mode off, even 5 % shows.
        battery(5);
        assertEquals(true, shownAfterScreenOff(500));
        prefs.setHaAlarm(true);
        // With haAlarm set the overlay stays hidden whatever the battery level; the wait is 1000
        // ms to rule out a late start.
        assertEquals(false, shownAfterScreenOff(1000));
    }

    /** Secure lock with "locked" on: shown at once when locked, else after the lock timeout unless the screen came back on. */
    @Test
    public void secureLockWaitsForTheLock() {
        shadowOf(keyguard()).setIsDeviceSecure(true);
        // The secure setting gives a lock timeout of 5000 ms.
        Settings.Secure.putInt(app.getContentResolver(), "lock_screen_lock_after_timeout", 5000);
        // Restricted input mode makes the keyguard report the device as locked, so the overlay
        // shows within the usual 500 ms.
        shadowOf(keyguard()).setInRestrictedInputMode(true);
        assertEquals(true, shownAfterScreenOff(500));
        shadowOf(keyguard()).setInRestrictedInputMode(false);
        // Not yet locked: nothing has started by 5499 ms, and it starts at 5500 ms, which is the
        // 500 ms delay plus the 5000 ms timeout.
        assertEquals(false, shownAfterScreenOff(5499));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(new ComponentName(app, Luko_OnLockActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        screen(Intent.ACTION_SCREEN_OFF);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Screen on at 4000 ms, before the timeout runs out, cancels the pending start, so nothing
        // opens even 10000 ms later.
        screen(Intent.ACTION_SCREEN_ON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertNull(shadowOf(app).getNextStartedActivity());
        // With locked off, the lock timeout no longer applies and the usual 500 ms delay holds
        // again.
        prefs.setLocked(false);
        assertEquals(true, shownAfterScreenOff(500));
    }
}
