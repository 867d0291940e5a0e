/*
 * Makes components that add one LibraryVersion to the set collected for LibraryVersion.class. The
 * version is either a fixed string or read from the Context when the component is instantiated.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
    public static Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
        Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        // The extractor runs inside the factory, so it sees the container's Context and not one
        // captured in advance.
        builder.factory(container -> LibraryVersion.create(name, extractor.extract(container.get(Context.class))));
        return builder.build();
    }

    public interface VersionExtractor<T> {
        String extract(T value);
    }

    public static Component<?> create(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }
}
