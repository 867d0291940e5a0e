/*
 * Maps fling, double tap and confirmed single tap to one preference flag each. When that flag is
 * on and the host is the lock-screen overlay, it asks the overlay to dismiss. The preferences
 * object is made once and read on every gesture, so later flag changes take effect.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities.Luko_OnLockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;

/**
 * Overlay gestures: a fling, double tap or single tap closes the lock-screen overlay when its
 * toggle is on.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    Activity activity;
    BlockerPreferences prefs;

    public SwipeGestureListener(Activity activity) {
        this.activity = activity;
        prefs = new BlockerPreferences(activity);
    }

    private boolean closeIf(boolean enabled) {
        if (enabled && activity instanceof Luko_OnLockActivity)
            ((Luko_OnLockActivity) activity).dismiss();
        // The flag is returned whether or not the host matched, so an enabled gesture counts as
        // handled on any activity.
        return enabled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets GestureDetector go on to report flings and taps for this
        // touch.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return closeIf(prefs.getFiling());
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return closeIf(prefs.getDoubleTap());
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap arrives only once a double tap is ruled out, so one double tap
        // does not trigger both flags.
        return closeIf(prefs.getSingleTap());
    }
}
