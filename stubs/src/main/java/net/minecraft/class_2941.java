// Stand-in for Minecraft's TrackedDataHandler (class_2941): the kind of value a tracked field holds.
package net.minecraft;

public final class class_2941<T> {
    private final Class<T> type;

    class_2941(Class<T> type) { this.type = type; }
}
