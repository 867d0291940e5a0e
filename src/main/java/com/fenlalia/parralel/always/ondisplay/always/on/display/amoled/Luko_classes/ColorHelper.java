package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.content.Context;

/**
 * The 14 swatch colours of the colour grids. Position 0 is white, the stored colour's default.
 */
public class ColorHelper {
    static final int[] COLORS = {0xFFFFFFFF, 0xFFFF1744, 0xFFFF9100, 0xFFFFEA00, 0xFF76FF03, 0xFF00E676, 0xFF1DE9B6,
            0xFF00E5FF, 0xFF2979FF, 0xFF651FFF, 0xFFD500F9, 0xFFFF4081, 0xFFB388FF, 0xFFFFAB91};

    /**
     * A position outside 0..13 gives white.
     */
    public int getColor(Context context, int position) {
        return position >= 0 && position < COLORS.length ? COLORS[position] : COLORS[0];
    }
}
