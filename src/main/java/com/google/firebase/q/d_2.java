package com.google.firebase.q;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i {
    private final String a;
    private final e_2 b;

    d_2(Set<g> set, e_2 source) {
        // The fixed set is formatted once, at construction.
        this.a = d(set);
        this.b = source;
    }

    public static Component<i> b() {
        Component.Builder builder = Component.builder(i.class);
        builder.add(Dependency.setOf(g.class));
        builder.factory(container -> new d_2(container.setOf(g.class), e_2.a()));
        return builder.build();
    }

    @Override
    public String a() {
        // The source's entries are read on every call, so entries added after construction still
        // appear, after one space.
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        return this.a + " " + d(this.b.b());
    }

    /**
     * Each entry is written as b() + "/" + c(), with single spaces between entries and none
     * trailing. For example, two entries give "x/1 y/2", and an empty set gives "".
     */
    private static String d(Set<g> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<g> it = set.iterator();
        while (it.hasNext()) {
            g next = it.next();
            sb.append(next.b());
            sb.append('/');
            sb.append(next.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
