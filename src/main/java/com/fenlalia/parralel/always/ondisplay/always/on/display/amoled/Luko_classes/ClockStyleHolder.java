/*
 * Turns a stored style number into a clock view inside a caller's container, clearing the
 * container first. Text clocks are styled through styleText, which reads colour, font and size
 * from BlockerPreferences on each call; FontHelper and FontSizeHelper map stored positions to
 * typefaces and sp sizes. The two hour-minute variants are kept in fields so callers can reach
 * them through the getters to refresh or re-tick them.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

/**
 * Builds the clock of a stored style id into a container: 0 hour above minutes, 1 hour beside
 * minutes, 2 and 3 a digital clock, 4 to 7 the analog faces, 8 to 22 a digital clock in
 * FontHelper's font style-8, anything else (the sidebar's 99) a digital clock.
 */
public class ClockStyleHolder {
    /**
     * Rows follow styles 4 to 7 (index is style minus 4), each holding face, hour, minute and
     * second drawables in the order loadDrawables takes them.
     */
    static final int[][] ANALOG_FACES = {
            {R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec},
            {R.drawable.flat_face_red, R.drawable.flat_red_hour_hand, R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd},
            {R.drawable.custom_clock, R.drawable.custom_hour, R.drawable.custom_minute, R.drawable.luko_custom_sec},
            {R.drawable.flat_face, R.drawable.flat_hour_hand, R.drawable.flat_minute_hand, R.drawable.sec_needle}};
    FontHelper fontHelper = new FontHelper();
    FontSizeHelper sizeHelper = new FontSizeHelper();
    /**
     * Style 0 sets newStyleClock and style 1 sets s8Clock; neither is cleared when another style
     * is applied, so a getter can return a view no longer in the container.
     */
    HourMinuteClock newStyleClock, s8Clock;

    /**
     * Hour and minutes in two text views, stacked (style 0) or side by side (style 1).
     */
    public class HourMinuteClock extends LinearLayout {
        TextView hourText, minuteText;

        HourMinuteClock(Context context, boolean stacked) {
            super(context);
            setOrientation(stacked ? VERTICAL : HORIZONTAL);
            setGravity(Gravity.CENTER);
            hourText = new TextView(context);
            minuteText = new TextView(context);
            hourText.setGravity(Gravity.CENTER);
            minuteText.setGravity(Gravity.CENTER);
            addView(hourText);
            addView(minuteText);
            // This view has no timer of its own; its time changes only when updateTime or refresh
            // is called from outside.
            refresh();
        }

        public void updateTime() {
            long now = System.currentTimeMillis();
            hourText.setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "HH" : "hh", now));
            // Only the side-by-side layout gets the colon, so 09:41 shows as "09" and ":41" in one
            // row, or "09" above "41" when stacked.
            minuteText.setText((getOrientation() == HORIZONTAL ? ":" : "") + DateFormat.format("mm", now));
        }

        public void refresh() {
            BlockerPreferences prefs = new BlockerPreferences(getContext());
            // 90 sp stacked and 70 sp side by side, used only when the stored size position falls
            // outside 0..13.
            float size = getOrientation() == VERTICAL ? 90 : 70;
            styleText(hourText, getContext(), prefs, prefs.getFontIndex(), size);
            styleText(minuteText, getContext(), prefs, prefs.getFontIndex(), size);
            updateTime();
        }
    }

    /**
     * Stored colour, the given font, and the stored size when it is a list position (0..13).
     */
    void styleText(TextView text, Context context, BlockerPreferences prefs, int font, float defaultSize) {
        text.setTextColor(prefs.getClockColor());
        text.setTypeface(fontHelper.getTypeface(context, font));
        int sizePosition = prefs.getFontSizeIndex();
        // The range check matches FontSizeHelper's 14 sizes: position 3 gives 30 + 4 × 3 = 42 sp,
        // while -1 takes defaultSize instead of being clamped to 30.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizePosition >= 0 && sizePosition < 14 ? sizeHelper.getFontSize(context, sizePosition) : defaultSize);
    }

    public void applyClockStyle(int style, LinearLayout container, Context context) {
        container.removeAllViews();
        BlockerPreferences prefs = new BlockerPreferences(context);
        if (style == 0) {
            newStyleClock = new HourMinuteClock(context, true);
            container.addView(newStyleClock);
        } else if (style == 1) {
            s8Clock = new HourMinuteClock(context, false);
            container.addView(s8Clock);
        } else if (style >= 4 && style <= 7) {
            Luko_Analog_Clock clock = new Luko_Analog_Clock(context);
            // For example, style 6 takes row 2, the custom face set.
            int[] face = ANALOG_FACES[style - 4];
            clock.loadDrawables(face[0], face[1], face[2], face[3]);
            // Only the face is tinted, never the hands. MULTIPLY scales the face's colours by the
            // stored colour, and because loadDrawables mutated the face, the tint stays on this
            // clock.
            if (Luko_Analog_Clock.colorFilterEnabled)
                clock.faceDrawable.setColorFilter(new PorterDuffColorFilter(prefs.getClockColor(), PorterDuff.Mode.MULTIPLY));
            container.addView(clock);
        } else {
            Luko_CustomDigitalClock clock = new Luko_CustomDigitalClock(context);
            clock.setGravity(Gravity.CENTER);
            // Styles 8 to 22 pick font style minus 8, so style 12 uses font 4. Styles 2, 3 and any
            // other number fall back to the stored font index.
            styleText(clock, context, prefs, style >= 8 && style <= 22 ? style - 8 : prefs.getFontIndex(), 70);
            container.addView(clock);
        }
    }

    public HourMinuteClock getNewStyleClock() {
        return newStyleClock;
    }

    public HourMinuteClock getS8Clock() {
        return s8Clock;
    }
}
