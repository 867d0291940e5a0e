/*
 * Robolectric tests for the clock-style list. Tapping a row opens an AlertDialog. Yes stores the
 * row's position as the clock style and closes the screen, while No only dismisses the dialog.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_ClocksListActivity;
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

/** The list of 23 clock styles. */
@RunWith(RobolectricTestRunner.class)
public class ClocksListTest {
    /**
     * This reads the same preferences the list activity writes.
     */
    final BlockerPreferences prefs = new BlockerPreferences(RuntimeEnvironment.getApplication());

    Luko_ClocksListActivity start() {
        return Robolectric.buildActivity(Luko_ClocksListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Luko_ClocksListActivity.class)).setup().get();
    }

    /**
     * performItemClick with a null view and the id equal to the position triggers the list's
     * item-click listener directly, without touching a row view.
     */
    AlertDialog pick(Luko_ClocksListActivity a, int position) {
        ListView list = a.findViewById(R.id.lv_clocks);
        list.performItemClick(null, position, position);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void yesStoresPickedStyleAndCloses() {
        prefs.setClockStyle(0);
        Luko_ClocksListActivity a = start();
        ListView list = a.findViewById(R.id.lv_clocks);
        ListAdapter adapter = list.getAdapter();
        // Each of the 23 rows holds exactly one clock preview in linear_clocklist.
        assertEquals(23, adapter.getCount());
        for (int i = 0; i < 23; i++)
            assertEquals(1, ((ViewGroup) adapter.getView(i, null, list).findViewById(R.id.linear_clocklist)).getChildCount());
        // Row 12 must be stored as style 12, so list positions map directly to style numbers.
        pick(a, 12).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the main looper is
        // idled before the stored style is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, prefs.getClockStyle());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noKeepsOldStyle() {
        // A style other than the one tapped, so a wrongly saved 9 would show.
        prefs.setClockStyle(5);
        Luko_ClocksListActivity a = start();
        AlertDialog d = pick(a, 9);
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(5, prefs.getClockStyle());
        // No dismisses the dialog only and leaves the list open.
        assertFalse(a.isFinishing());
    }
}
