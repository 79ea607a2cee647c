// Stand-in for Minecraft's LivingEntity (class_1309): an entity built from its type's default
// attributes; a type without them cannot make a living entity, as in the game.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    private final class_5132 attributes;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.attributes = type.defaultAttributes();
        if (attributes == null) throw new IllegalStateException("No default attributes registered for entity type " + type);
    }

    /**
     * Adds no tracked data; Minecraft's LivingEntity registers health and other entries here.
     */
    @Override protected void method_5693(class_2945.class_9222 builder) {}
    @Override public void method_5749(class_2487 nbt) {}
    @Override public void method_5652(class_2487 nbt) {}
}
