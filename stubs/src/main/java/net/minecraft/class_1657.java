// Stand-in for Minecraft's PlayerEntity (class_1657): a player with an inventory, chat and item drops.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1299<? extends class_1657> type, class_1937 world) {
        super(type, world);
    }

    /** sendMessage(Text, overlay) */
    public abstract void method_7353(class_2561 message, boolean overlay);

    /** getInventory */
    public class_1661 method_31548() { return inventory; }

    /** dropItem(stack, retainOwnership): the stack lies on the ground at the player; null for an empty stack */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // Placed at the player's position; Minecraft drops it from just below eye level.
        class_1542 item = new class_1542(stack, method_19538());
        method_37908().dropItem(item);
        return item;
    }
}
