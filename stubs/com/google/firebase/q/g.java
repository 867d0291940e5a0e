// Own code for a Firebase internal that the served library does not include: a library name and version.
package com.google.firebase.q;

public final class g {
    private final String a;
    private final String b;

    private g(String name, String version) {
        this.a = name;
        this.b = version;
    }

    public static g a(String name, String version) {
        return new g(name, version);
    }

    public String b() {
        return this.a;
    }

    public String c() {
        return this.b;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g && java.util.Objects.equals(this.a, ((g) o).a) && java.util.Objects.equals(this.b, ((g) o).b);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.a, this.b);
    }
}
