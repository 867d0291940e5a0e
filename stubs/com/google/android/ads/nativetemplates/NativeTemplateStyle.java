// Stand-in for the Google Mobile Ads SDK (no ads served: no fill).
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    private final ColorDrawable mainBackgroundColor;

    private NativeTemplateStyle(ColorDrawable mainBackgroundColor) { this.mainBackgroundColor = mainBackgroundColor; }

    public ColorDrawable getMainBackgroundColor() { return mainBackgroundColor; }

    /**
     * Keeps only the background color; the real builder sets many styles.
     */
    public static class Builder {
        private ColorDrawable mainBackgroundColor;

        public Builder withMainBackgroundColor(ColorDrawable color) {
            mainBackgroundColor = color;
            return this;
        }

        public NativeTemplateStyle build() { return new NativeTemplateStyle(mainBackgroundColor); }
    }
}
