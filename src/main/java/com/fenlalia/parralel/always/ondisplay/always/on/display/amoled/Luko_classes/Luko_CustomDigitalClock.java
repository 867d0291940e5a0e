/*
 * Keeps a text view's time current with a self-rescheduling runnable that starts on attach and is
 * removed on detach. The constructor also sets the text once, so a view that is never attached
 * keeps showing its creation time.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view showing the current time as hh:mm (HH:mm in 24-hour mode), updated at each new minute
 * while attached to a window.
 */
public class Luko_CustomDigitalClock extends AppCompatTextView {
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // The delay runs to the next whole minute: at 45.300 s into a minute the remainder is
            // 45300 ms, so the next run comes 14700 ms later.
            postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
        }
    };

    public Luko_CustomDigitalClock(Context context) {
        this(context, null);
    }

    public Luko_CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTime();
    }

    public void updateTime() {
        setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm", System.currentTimeMillis()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending callback ends the chain; without it the runnable would keep posting
        // itself after the view is gone.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
