package com.google.firebase.q;

import e.a_2;

public final class f_2 {
    public static String a() {
        // Returns null when the class behind a_2.h is missing at runtime, rather than failing.
        try {
            return a_2.h.toString();
        } catch (NoClassDefFoundError error) {
            return null;
        }
    }
}
