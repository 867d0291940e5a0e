package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h {
    /**
     * The value is computed from the app Context when the component is created, so it depends on
     * Context.
     */
    public static Component<?> b(String name, a_2<Context> extractor) {
        Component.Builder builder = Component.intoSetBuilder(g.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(container -> g.a(name, extractor.a(container.get(Context.class))));
        return builder.build();
    }

    public interface a_2<T> {
        String a(T value);
    }

    /**
     * A fixed value is registered directly and needs no dependencies.
     */
    public static Component<?> a(String name, String version) {
        return Component.intoSet(g.a(name, version), g.class);
    }
}
