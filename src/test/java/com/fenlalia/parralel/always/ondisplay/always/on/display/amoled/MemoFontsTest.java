/*
 * Exercises Luko_MemoActivity and Luko_TextFontsActivity, checking both the views and the values
 * saved in BlockerPreferences. Preferences are seeded before each screen starts, so it opens with
 * known values. The helpers memo, size, open and tap then work the panels and dialogs the way a
 * user would. memo and size also assert that their panel shows when opened and hides after apply
 * or cancel, so callers only check the saved results.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_MemoActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_TextFontsActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_DigitalClocksActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.*;

/** Memo settings, and text colour, font and size. */
@RunWith(RobolectricTestRunner.class)
public class MemoFontsTest {
    /**
     * Built on the test application, so values seeded here are the ones the activities show when
     * they start.
     */
    final BlockerPreferences prefs = new BlockerPreferences(RuntimeEnvironment.getApplication());

    static <T extends Activity> T start(Class<T> cls) {
        // Builds the activity with an explicit intent and runs setup, so it is resumed when
        // returned.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a memo and taps apply or cancel in the memo panel. */
    static void memo(Activity a, String text, int button) {
        a.findViewById(R.id.rel_Text).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_charg_opt).getVisibility());
        ((EditText) a.findViewById(R.id.edt_memo)).setText(text);
        a.findViewById(button).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rel_charg_opt).getVisibility());
    }

    /** Opens the size panel, moves the bar and taps OK or Cancel; returns the bar's starting value. */
    static int size(Activity a, int progress, int button) {
        a.findViewById(R.id.rel_size).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_brightness).getVisibility());
        SeekBar bar = a.findViewById(R.id.seekBar);
        // Read before moving the bar, so callers can check the value the panel loaded from
        // preferences.
        int shown = bar.getProgress();
        bar.setProgress(progress);
        a.findViewById(button).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rel_brightness).getVisibility());
        return shown;
    }

    @Test
    public void memoTextToggleAndSize() {
        prefs.setMemoText("old");
        prefs.setMemoEnabled(true);
        prefs.setMemoSize(30);
        Activity a = start(Luko_MemoActivity.class);
        assertEquals("old", text(a, R.id.txt_memos));
        memo(a, "Buy milk", R.id.btn_memo_apply);
        assertEquals("Buy milk", prefs.getMemoText());
        assertEquals("Buy milk", text(a, R.id.txt_memos));
        // btn_memo flips the enabled flag on each click: first true to false, then back.
        a.findViewById(R.id.btn_memo).performClick();
        assertFalse(prefs.getMemoEnabled());
        a.findViewById(R.id.btn_memo).performClick();
        assertTrue(prefs.getMemoEnabled());
        // The bar opened at the saved 30; OK with 75 shows "75 %" and saves 75.
        assertEquals(30, size(a, 75, R.id.btn_upd_dok));
        assertEquals("75 %", text(a, R.id.txtPercentage));
        assertEquals(75, prefs.getMemoSize());
    }

    @Test
    public void memoCancelEmptyAndSizeBounds() {
        prefs.setMemoText("old");
        prefs.setMemoSize(30);
        Activity a = start(Luko_MemoActivity.class);
        // Cancel keeps the old memo even though new text was typed.
        memo(a, "ignored", R.id.btn_memo_cancel);
        assertEquals("old", prefs.getMemoText());
        // An empty memo is accepted, saved and shown as empty.
        memo(a, "", R.id.btn_memo_apply);
        assertEquals("", prefs.getMemoText());
        assertEquals("", text(a, R.id.txt_memos));
        // Cancel discards 90 and leaves 30.
        size(a, 90, R.id.btn_upd_dcancel);
        assertEquals(30, prefs.getMemoSize());
        size(a, 0, R.id.btn_upd_dok);
        assertEquals(0, prefs.getMemoSize());
        // SeekBar clamps progress to its maximum, so 150 is saved as 100.
        size(a, 150, R.id.btn_upd_dok);
        assertEquals(100, prefs.getMemoSize());
    }

    static Dialog open(Activity a, String row) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains row, ignoring case; the first match's
        // parent is clicked because that row container is what opens the dialog.
        a.getWindow().getDecorView().findViewsWithText(found, row, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Taps a row of the dialog's list or grid; returns the row count. */
    static int tap(Dialog d, int id, int position) {
        AdapterView<?> list = d.findViewById(id);
        int count = list.getAdapter().getCount();
        // Sends an item click with no child view and an id equal to the position; choosing an item
        // must also close the dialog.
        list.performItemClick(null, position, position);
        assertFalse(d.isShowing());
        return count;
    }

    @Test
    public void textColourFontAndSize() {
        prefs.setClockColor(-1);
        prefs.setFontIndex(0);
        prefs.setFontSizeIndex(90);
        // requiredApi starts at 26, so the later value of 5 shows that choosing a font wrote it.
        Luko_DigitalClocksActivity.requiredApi = 26;
        Activity a = start(Luko_TextFontsActivity.class);
        // The colour grid holds 14 entries; the one at position 3 saves 0xFFFFEA00.
        assertEquals(14, tap(open(a, "Text colour"), R.id.gv_colors, 3));
        assertEquals(0xFFFFEA00, prefs.getClockColor());
        // The font list holds 27 entries; position 5 saves font index 5 and sets
        // Luko_DigitalClocksActivity.requiredApi to 5.
        assertEquals(27, tap(open(a, "Fonts"), R.id.lv_fonts, 5));
        assertEquals(5, prefs.getFontIndex());
        assertEquals(5, Luko_DigitalClocksActivity.requiredApi);
        // The size dialog also uses the lv_fonts id, with 14 rows; position 7 replaces the seeded
        // 90 with 7.
        assertEquals(14, tap(open(a, "Text size"), R.id.lv_fonts, 7));
        assertEquals(7, prefs.getFontSizeIndex());
    }
}
