package com.google.firebase.platforminfo;

import kotlin.KotlinVersion;

public final class KotlinDetector {
    public static String detectVersion() {
        // Returns null when the class behind KotlinVersion.CURRENT is missing at runtime, rather than failing.
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError error) {
            return null;
        }
    }
}
