// Own code for a Firebase internal that the served library does not include: global library-version registrar.
package com.google.firebase.q;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class e_2 {
    private static final e_2 b = new e_2();
    private final Set<g> a = new CopyOnWriteArraySet<>();

    public static e_2 a() {
        return b;
    }

    /** The live set: callers add to it; safe to read and add from any thread, kept in insertion order. */
    public Set<g> b() {
        return this.a;
    }
}
