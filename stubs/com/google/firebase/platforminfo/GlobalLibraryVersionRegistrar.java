// Own code for a Firebase internal that the served library does not include: global library-version registrar.
package com.google.firebase.platforminfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    private final Set<LibraryVersion> infos = new CopyOnWriteArraySet<>();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    /** The live set: callers add to it; safe to read and add from any thread, kept in insertion order. */
    public Set<LibraryVersion> getRegisteredVersions() {
        return this.infos;
    }
}
