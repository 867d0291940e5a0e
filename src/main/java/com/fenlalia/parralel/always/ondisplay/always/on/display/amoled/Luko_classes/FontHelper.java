package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The 27 clock fonts: asset fonts (names with a dot) and system families with a style. Index 26
 * and any index outside the list give the default typeface. The digital clock screen stores 0 for
 * its two text styles, 1 for style 2 and 4 for style 3 (the segment font).
 */
public class FontHelper {
    static final String[] FAMILIES = {"date_font.otf", "f3.ttf", "sans-serif-light", "sans-serif-thin", "digi_biloxi.ttf",
            "serif", "serif", "serif", "monospace", "monospace", "sans-serif-condensed", "sans-serif-condensed", "casual",
            "cursive", "sans-serif-medium", "serif-monospace", "sans-serif-smallcaps", "sans-serif", "sans-serif",
            "sans-serif-light", "sans-serif-thin", "serif", "monospace", "sans-serif-condensed", "cursive", "sans-serif-black"};
    static final int[] STYLES = {0, 0, Typeface.NORMAL, Typeface.NORMAL, 0,
            Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL,
            Typeface.NORMAL, Typeface.NORMAL, Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC,
            Typeface.ITALIC, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.ITALIC, Typeface.ITALIC, Typeface.BOLD, Typeface.NORMAL};

    public Typeface getTypeface(Context context, int index) {
        if (index < 0 || index >= FAMILIES.length)
            return Typeface.DEFAULT;
        if (FAMILIES[index].contains("."))
            return Typeface.createFromAsset(context.getAssets(), FAMILIES[index]);
        return Typeface.create(FAMILIES[index], STYLES[index]);
    }
}
