// Stand-in for Minecraft's BlockState (class_2680): here only whether the block is solid.
package net.minecraft;

/**
 * In Minecraft, isSolidBlock depends on the block's shape at that position; this stub returns a
 * fixed flag per instance.
 */
public final class class_2680 {
    public static final class_2680 AIR = new class_2680(false);
    public static final class_2680 STONE = new class_2680(true);

    private final boolean solid;

    private class_2680(boolean solid) { this.solid = solid; }

    /** isSolidBlock(world, pos) */
    public boolean method_26212(class_1922 world, class_2338 pos) { return solid; }
}
