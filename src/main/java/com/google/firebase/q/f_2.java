package com.google.firebase.q;

import kotlin.KotlinVersion;

public final class f_2 {
    public static String a() {
        // Returns null when the class behind KotlinVersion.CURRENT is missing at runtime, rather than failing.
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError error) {
            return null;
        }
    }
}
