// Stand-in for Minecraft's DefaultedRegistry (class_7922): a registry whose get answers the default
// entry (AIR for items) for an unknown id.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(String defaultId) {
        this.defaultId = class_2960.method_60654(defaultId);
    }

    /** get(Identifier): the default entry for an unknown id */
    @Override
    public T method_10223(class_2960 id) {
        T value = super.method_10223(id);
        return value != null ? value : super.method_10223(defaultId);
    }
}
