/*
 * Drives the home activity under Robolectric and checks where it navigates, what it starts and
 * what it stores. Each test first writes preferences through BlockerPreferences on the same
 * application the activity uses. It then builds the activity with home(), which takes it through
 * setup to the resumed state. Results are read from Robolectric shadows: queued activity and
 * service intents, the drawable resource a background was created from, and the latest dialog.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.ProtectedAppDialog;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_AnalogClockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_DigitalClocksActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_SidebarClockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_services.Luko_OverlayService;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: first-run guide, always-on switch, buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockerPreferences prefs = new BlockerPreferences(app);

    /**
     * Each call builds a fresh activity, so the screen reads the preferences as they are stored at
     * that moment.
     */
    private Luko_FirstActivity home() {
        return Robolectric.buildActivity(Luko_FirstActivity.class).setup().get();
    }

    @Test
    public void firstRunOpensGuide() {
        // With the first-run flag set, the home screen is expected to hand over to the guide and
        // finish itself rather than stay open.
        prefs.setFirstRun(true);
        Luko_FirstActivity a = home();
        assertEquals(Luko_GuideActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void switchStartsAndStopsServiceAndStoresChoice() {
        // Both flags are set before the activity is built, so the screen opens past the guide with
        // the switch off.
        prefs.setFirstRun(false);
        prefs.setAlwaysOnEnabled(false);
        View toggle = home().findViewById(R.id.btn_aod);
        assertEquals(R.drawable.toggle_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
        // One click is expected to start the overlay service, save the enabled flag and swap the
        // background; the fresh activity built below shows that the stored flag restores the on
        // state.
        toggle.performClick();
        assertEquals(Luko_OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getAlwaysOnEnabled());
        assertEquals(R.drawable.toggle_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.toggle_on, shadowOf(home().findViewById(R.id.btn_aod).getBackground()).getCreatedFromResId());
        // A second click reverses all three: the service is stopped, the flag is cleared and the
        // background is off again.
        toggle.performClick();
        assertEquals(Luko_OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getAlwaysOnEnabled());
        assertEquals(R.drawable.toggle_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        prefs.setFirstRun(false);
        Luko_FirstActivity a = home();
        // The toggle's grandparent is taken as the button list; child 0 is skipped, children 1 to
        // 9 map in order to the screens below, and child 10 opens the dialog.
        ViewGroup list = (ViewGroup) a.findViewById(R.id.btn_aod).getParent().getParent();
        Class<?>[] screens = {Luko_DigitalClocksActivity.class, Luko_AnalogClockActivity.class, Luko_SidebarClockActivity.class,
                Luko_ClocksListActivity.class, Luko_CustomizeClocks.class, Luko_MemoActivity.class, Luko_TextFontsActivity.class,
                PermissionActivity.class, Luko_PermissionActivity.class};
        for (int i = 0; i < screens.length; i++) {
            list.getChildAt(i + 1).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen that its own click started.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        list.getChildAt(screens.length + 1).performClick();
        // The last button shows a ProtectedAppDialog instead of starting an activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtectedAppDialog);
        assertTrue(dialog.isShowing());
    }
}
