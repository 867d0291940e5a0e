package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

/**
 * Analog clock: face and hands are dial-sized images (hands pointing at 12), scaled to the view's
 * centred square; the hands are rotated to the current time, redrawn each second while attached.
 */
public class Luko_Analog_Clock extends View {
    /**
     * Set once a colour is picked in the analog colour grid; the face is then tinted.
     */
    public static boolean colorFilterEnabled;
    public Drawable faceDrawable;
    Drawable hourHand, minuteHand, secondHand;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public Luko_Analog_Clock(Context context) {
        super(context);
    }

    public Luko_Analog_Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The face is mutated so a colour filter on it tints this clock only.
     */
    public void loadDrawables(int face, int hour, int minute, int second) {
        faceDrawable = ContextCompat.getDrawable(getContext(), face).mutate();
        faceDrawable.setCallback(this);
        hourHand = ContextCompat.getDrawable(getContext(), hour);
        minuteHand = ContextCompat.getDrawable(getContext(), minute);
        secondHand = ContextCompat.getDrawable(getContext(), second);
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == faceDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2, cy = getHeight() / 2, r = Math.min(cx, cy);
        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        drawPart(canvas, faceDrawable, 0, cx, cy, r);
        drawPart(canvas, hourHand, (now.get(Calendar.HOUR) + minutes / 60f) * 30f, cx, cy, r);
        drawPart(canvas, minuteHand, minutes * 6f, cx, cy, r);
        drawPart(canvas, secondHand, seconds * 6f, cx, cy, r);
    }

    private void drawPart(Canvas canvas, Drawable part, float degrees, int cx, int cy, int r) {
        if (part == null)
            return;
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        part.setBounds(cx - r, cy - r, cx + r, cy + r);
        part.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
