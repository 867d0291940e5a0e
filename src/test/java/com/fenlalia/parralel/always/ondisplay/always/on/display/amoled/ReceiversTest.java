/*
 * Tests deliver system broadcasts through the test application and idle the main looper so the
 * receivers declared in the manifest run. They then read the effects in BlockerPreferences, in the
 * list of started services, or in whether an open Luko_OnLockActivity is finishing.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_OnLockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_OverlayService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Charging and boot receivers from the manifest, and the notification channel App creates. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own preferences
     * object over the current application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockerPreferences prefs = new BlockerPreferences(app);

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the action with the overlay open and says whether the overlay was closed. */
    private boolean closesOverlay(String action, int chargeOption, boolean shown) {
        prefs.setChargOptions(chargeOption);
        Luko_OnLockActivity overlay = Robolectric.buildActivity(Luko_OnLockActivity.class).setup().get();
        // Written after setup, so the flag the receiver sees is the one passed in, whatever
        // opening the activity stored.
        prefs.setOverlayShowing(shown);
        send(action);
        // The flag may stay true only when it was true and the overlay stayed open; closing must
        // clear it.
        assertEquals(!overlay.isFinishing() && shown, prefs.getOverlayShowing());
        return overlay.isFinishing();
    }

    /** Charger state is stored; the open overlay closes on connect for option 3 and on disconnect for option 2, once shown. */
    @Test
    public void chargingReceiverStoresStateAndClosesOverlay() {
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(true, prefs.getChargingStatus());
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(false, prefs.getChargingStatus());

        // Worked cases: option 3 closes on connect but not on disconnect, and option 2 does the
        // reverse; with the flag false, even option 2 on disconnect keeps the overlay open.
        assertEquals(true, closesOverlay(Intent.ACTION_POWER_CONNECTED, 3, true));
        assertEquals(false, closesOverlay(Intent.ACTION_POWER_CONNECTED, 2, true));
        assertEquals(true, closesOverlay(Intent.ACTION_POWER_DISCONNECTED, 2, true));
        assertEquals(false, closesOverlay(Intent.ACTION_POWER_DISCONNECTED, 3, true));
        assertEquals(false, closesOverlay(Intent.ACTION_POWER_DISCONNECTED, 2, false));
    }

    @Test
    public void bootStartsServiceOnlyWhenSwitchedOn() {
        // Always-on has not been switched on, so boot starts nothing; getNextStartedService also
        // removes the service it returns from the queue.
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
        prefs.setAlwaysOnEnabled(true);
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(new ComponentName(app, Luko_OverlayService.class), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void appCreatesNotificationChannel() {
        // The channel exists without any call in this test, so it is created when the application
        // starts.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("always_on_display_luko");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }
}
