/*
 * Robolectric tests for the three clock-picker screens: digital, analog and sidebar. They drive
 * each screen as a user would, by selecting a style, picking the red swatch and pressing Apply,
 * Cancel or Back, then check the stored clock style and colour. The permission tests check that
 * Apply first shows an OverlayPermissionDialog while the phone-state permission or overlay drawing
 * is missing. That dialog is replaced after each grant, and the picked style is stored only once
 * both are granted, even after the activity is recreated.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.Luko_Analog_Clock;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.OverlayPermissionDialog;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_AnalogClockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_DigitalClocksActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_SidebarClockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The digital, analog and sidebar clock pickers. */
@RunWith(RobolectricTestRunner.class)
public class ClockPickersTest {
    /**
     * These are positions 1 and 5 of ColorHelper.COLORS, so picking swatch 1 must store RED, and
     * GREEN is a colour other than red to start from.
     */
    static final int RED = 0xFFFF1744, GREEN = 0xFF00E676;
    static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * This uses the same application the activities use, so reads here see their writes.
     */
    final BlockerPreferences prefs = new BlockerPreferences(app);

    /**
     * Statics and preferences are reset before every test, so results do not depend on the order
     * tests run in. Each test starts at style 1, colour GREEN, both permissions granted and no
     * analog tint.
     */
    @Before
    public void reset() {
        prefs.setClockStyle(1);
        prefs.setClockColor(GREEN);
        // Pinned to 26 on every run.
        Luko_DigitalClocksActivity.requiredApi = 26;
        Luko_Analog_Clock.colorFilterEnabled = false;
        grant(true, true);
    }

    /**
     * Sets the phone-state runtime permission and the overlay-drawing setting independently, so
     * each of the four combinations can be faked.
     */
    void grant(boolean phone, boolean overlay) {
        if (phone) shadowOf(app).grantPermissions(PHONE);
        else shadowOf(app).denyPermissions(PHONE);
        ShadowSettings.setCanDrawOverlays(overlay);
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and listeners exist
     * when this returns.
     */
    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches text views whose text contains the given
     * text, ignoring case, and this clicks the first one found.
     */
    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Opens the colour panel and taps the red swatch (position 1). */
    static void pickRed(Activity a) {
        // Screens that have an ll_show_popup view open the panel through it, and the others
        // through the "Colour" label.
        View opener = a.findViewById(R.id.ll_show_popup);
        if (opener != null) opener.performClick();
        else click(a, "Colour");
        // This runs pending main-thread work so the grid has created its item views before
        // getChildAt(1) is called.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) a.findViewById(R.id.gv_color)).getChildAt(1).findViewById(R.id.iv_fontstyle).performClick();
    }

    @Test
    public void digitalPreviewsColoursAndAppliesStyle() {
        Activity a = start(Luko_DigitalClocksActivity.class);
        // Tapping the style card shows its selected marker, iv_digi_back.
        a.findViewById(R.id.rel_digi_blue).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_digi_back).getVisibility());
        pickRed(a);
        // The colour is stored as soon as it is picked, before Apply.
        assertEquals(RED, prefs.getClockColor());
        // The preview's first child is the TextView whose colour must follow the pick.
        TextView clock = (TextView) ((ViewGroup) a.findViewById(R.id.linear_clock)).getChildAt(0);
        assertEquals(RED, clock.getCurrentTextColor());
        click(a, "Apply");
        // The card picked above applies as style 3.
        assertEquals(3, prefs.getClockStyle());
        assertTrue(a.isFinishing());
        assertEquals("Clock Applied Successfully :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analogPreviewsTintsAndAppliesFace() {
        // A stored 6 makes clock6 the preview shown when the screen opens.
        prefs.setClockStyle(6);
        Activity a = start(Luko_AnalogClockActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.clock6).getVisibility());
        // Choosing the card swaps the preview to the Luko_Analog_Clock view and hides clock6.
        a.findViewById(R.id.rel_digi_blue).performClick();
        Luko_Analog_Clock face = a.findViewById(R.id.clock);
        assertEquals(View.VISIBLE, face.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.clock6).getVisibility());
        pickRed(a);
        assertEquals(RED, prefs.getClockColor());
        // The tint is a MULTIPLY filter on the face drawable. It reaches only this clock because
        // loadDrawables mutates the face.
        assertEquals(new PorterDuffColorFilter(RED, PorterDuff.Mode.MULTIPLY), face.faceDrawable.getColorFilter());
        click(a, "Apply");
        // The analog card applies as style 4.
        assertEquals(4, prefs.getClockStyle());
        assertTrue(a.isFinishing());
        assertEquals("Clock Applied Successfully :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sidebarShowsDateAndBatteryAndApplies99() {
        // The battery broadcast is sticky and sent before start, so the screen can read level 64
        // when it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64));
        Activity a = start(Luko_SidebarClockActivity.class);
        // This runs pending main-thread work so the battery and date texts have been filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("64%", ((TextView) a.findViewById(R.id.txt_battery)).getText().toString());
        assertEquals(new SimpleDateFormat("dd,MMM,yyyy").format(new Date()), ((TextView) a.findViewById(R.id.tv_date)).getText().toString());
        pickRed(a);
        assertEquals(RED, prefs.getClockColor());
        click(a, "Apply");
        // The sidebar screen stores style 99.
        assertEquals(99, prefs.getClockStyle());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelAndBackRestoreStartingColour() {
        for (Class<? extends Activity> cls : Arrays.asList(Luko_DigitalClocksActivity.class, Luko_AnalogClockActivity.class, Luko_SidebarClockActivity.class)) {
            Activity a = start(cls);
            pickRed(a);
            click(a, "Cancel");
            assertEquals(cls.getSimpleName(), GREEN, prefs.getClockColor());
            assertTrue(a.isFinishing());
            a = start(cls);
            pickRed(a);
            a.onBackPressed();
            assertEquals(cls.getSimpleName(), GREEN, prefs.getClockColor());
            assertTrue(a.isFinishing());
            assertEquals(1, prefs.getClockStyle());
        }
    }

    @Test
    public void digitalPermissionRules() {
        // The second argument is the style the digital screen stores for the chosen card.
        permissionRules(Luko_DigitalClocksActivity.class, 3);
    }

    @Test
    public void analogPermissionRules() {
        permissionRules(Luko_AnalogClockActivity.class, 4);
    }

    /**
     * Apply with a permission missing must show the dialog with buttons only for what is missing,
     * store nothing and keep the screen open. For example, phone=true and overlay=false leaves
     * only btn_draw_over visible.
     */
    Activity applyWithout(Class<? extends Activity> cls, boolean phone, boolean overlay) {
        grant(phone, overlay);
        Activity a = start(cls);
        a.findViewById(R.id.rel_digi_blue).performClick();
        click(a, "Apply");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof OverlayPermissionDialog && d.isShowing());
        assertEquals(phone ? View.GONE : View.VISIBLE, d.findViewById(R.id.btn_phone_state).getVisibility());
        assertEquals(overlay ? View.GONE : View.VISIBLE, d.findViewById(R.id.btn_draw_over).getVisibility());
        assertEquals(1, prefs.getClockStyle());
        assertFalse(a.isFinishing());
        return a;
    }

    /**
     * The phone button must request READ_PHONE_STATE. The grant is then faked and the result
     * delivered under request code 234, where 0 is PackageManager.PERMISSION_GRANTED.
     */
    void grantPhone(Activity a) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone_state).performClick();
        assertEquals(PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(PHONE);
        a.onRequestPermissionsResult(234, new String[]{PHONE}, new int[]{0});
    }

    /**
     * The overlay button must open the manage-overlay settings screen. receiveResult returns a
     * result to that same intent, so the screen's onActivityResult gets the request code it used.
     */
    void grantOverlay(Activity a) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_draw_over).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
    }

    /** Apply asks for missing permissions; each grant swaps in a fresh dialog or applies the picked style. */
    void permissionRules(Class<? extends Activity> cls, int picked) {
        // Results that arrive before any Apply, under codes 234 and 549, must neither apply a
        // style nor finish the screen.
        Activity a = start(cls);
        a.findViewById(R.id.rel_digi_blue).performClick();
        a.onRequestPermissionsResult(234, new String[]{PHONE}, new int[]{0});
        shadowOf(a).callOnActivityResult(549, Activity.RESULT_OK, null);
        assertEquals(1, prefs.getClockStyle());
        assertFalse(a.isFinishing());

        // With only overlay missing, this just checks the dialog's button visibility.
        applyWithout(cls, true, false);
        for (boolean phoneFirst : new boolean[]{true, false}) {
            // The previous pass applied the picked style, so it is put back to 1 before the next
            // Apply.
            prefs.setClockStyle(1);
            a = applyWithout(cls, false, false);
            Dialog first = ShadowDialog.getLatestDialog();
            if (phoneFirst) grantPhone(a);
            else grantOverlay(a);
            Dialog fresh = ShadowDialog.getLatestDialog();
            // A grant closes the old dialog and shows a new one listing what is still missing,
            // instead of updating the old dialog.
            assertNotSame(first, fresh);
            assertFalse(first.isShowing());
            assertTrue(fresh instanceof OverlayPermissionDialog && fresh.isShowing());
            assertEquals(1, prefs.getClockStyle());
            if (phoneFirst) grantOverlay(a);
            else grantPhone(a);
            assertFalse(fresh.isShowing());
            // The second grant leaves nothing missing, so the style picked before Apply is stored
            // and the screen finishes.
            assertEquals(picked, prefs.getClockStyle());
            assertTrue(a.isFinishing());
        }
    }

    /** Recreated while the dialog showed, the screen has none; a grant that leaves the other missing shows a fresh one. */
    @Test
    public void grantAfterRecreationShowsFreshDialog() {
        // Both orders are covered: a phone grant and an overlay grant, each on the digital and
        // analog screens.
        for (Class<? extends Activity> cls : Arrays.asList(Luko_DigitalClocksActivity.class, Luko_AnalogClockActivity.class)) {
            for (boolean phoneGranted : new boolean[]{true, false}) {
                grant(false, false);
                // The controller is kept so recreate() can rebuild the activity while the dialog
                // is showing.
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(app, cls)).setup();
                // Apply is pressed without choosing a card, and the missing permissions still
                // bring up the dialog.
                click(c.get(), "Apply");
                Dialog first = ShadowDialog.getLatestDialog();
                Activity a = c.recreate().get();
                if (phoneGranted) {
                    shadowOf(app).grantPermissions(PHONE);
                    a.onRequestPermissionsResult(234, new String[]{PHONE}, new int[]{0});
                } else {
                    ShadowSettings.setCanDrawOverlays(true);
                    shadowOf(a).callOnActivityResult(549, Activity.RESULT_OK, null);
                }
                Dialog fresh = ShadowDialog.getLatestDialog();
                assertNotSame(first, fresh);
                assertTrue(cls.getSimpleName(), fresh instanceof OverlayPermissionDialog && fresh.isShowing());
                // One permission is still missing, so nothing is applied.
                assertEquals(1, prefs.getClockStyle());
            }
        }
    }
}
