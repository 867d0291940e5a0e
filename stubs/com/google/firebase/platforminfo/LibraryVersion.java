// Own code for a Firebase internal that the served library does not include: a library name and version.
package com.google.firebase.platforminfo;

/**
 * Null names or versions are accepted here, unlike Firebase's generated class, which throws
 * NullPointerException.
 */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    private LibraryVersion(String name, String version) {
        this.libraryName = name;
        this.version = version;
    }

    public static LibraryVersion create(String name, String version) {
        return new LibraryVersion(name, version);
    }

    public String getLibraryName() {
        return this.libraryName;
    }

    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LibraryVersion && java.util.Objects.equals(this.libraryName, ((LibraryVersion) o).libraryName)
                && java.util.Objects.equals(this.version, ((LibraryVersion) o).version);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.libraryName, this.version);
    }
}
