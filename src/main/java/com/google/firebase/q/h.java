package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

public class h {
    /**
     * The value is computed from the app Context when the component is created, so it depends on
     * Context.
     */
    public static n<?> b(String name, a_2<Context> extractor) {
        n.b_2 builder = n.h(g.class);
        builder.b(u.j(Context.class));
        builder.d(container -> g.a(name, extractor.a(container.a(Context.class))));
        return builder.c();
    }

    public interface a_2<T> {
        String a(T value);
    }

    /**
     * A fixed value is registered directly and needs no dependencies.
     */
    public static n<?> a(String name, String version) {
        return n.g(g.a(name, version), g.class);
    }
}
