package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.content.Context;

/**
 * The 14 clock text sizes in sp, 30 to 82 in steps of 4.
 */
public class FontSizeHelper {
    /**
     * Positions below 0 give the smallest size and positions above 13 the largest.
     */
    public int getFontSize(Context context, int position) {
        return 30 + 4 * Math.max(0, Math.min(13, position));
    }
}
