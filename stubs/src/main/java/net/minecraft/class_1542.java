// Stand-in for Minecraft's ItemEntity (class_1542): a stack dropped on the ground, kept by its world.
package net.minecraft;

/**
 * Not an entity in this stub, unlike Minecraft's ItemEntity, so world entity lookups never return
 * it.
 */
public class class_1542 {
    private final class_1799 stack;
    private final class_243 pos;

    public class_1542(class_1799 stack, class_243 pos) {
        this.stack = stack;
        this.pos = pos;
    }

    /** getStack */
    public class_1799 method_6983() { return stack; }

    public class_243 getPos() { return pos; }
}
