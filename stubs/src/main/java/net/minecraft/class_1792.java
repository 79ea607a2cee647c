// Stand-in for Minecraft's Item (class_1792): an item kind; its id is the one it is registered under.
package net.minecraft;

public class class_1792 {
    @Override public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "unregistered item" : id.toString();
    }
}
