// Stand-in for Minecraft's Identifier (class_2960): a namespaced id such as cobble_challenge:shop_music.
package net.minecraft;

import java.util.Objects;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** of(namespace, path) */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** of("namespace:path"); a bare path takes the minecraft namespace */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // An id starting with a colon throws here; Minecraft reads it in the minecraft namespace.
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /** getNamespace */
    public String method_12836() { return namespace; }

    /** getPath */
    public String method_12832() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }
    @Override public int hashCode() { return Objects.hash(namespace, path); }
    @Override public String toString() { return namespace + ":" + path; }
    /**
     * Orders by the namespace:path text; Minecraft compares paths first.
     */
    @Override public int compareTo(class_2960 o) { return toString().compareTo(o.toString()); }
}
