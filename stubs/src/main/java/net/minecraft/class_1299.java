// Stand-in for Minecraft's EntityType (class_1299): how to make an entity of a kind, its size, and,
// for living kinds, the default attributes it needs.
package net.minecraft;

public class class_1299<T extends class_1297> {
    /** ARMOR_STAND */
    public static final class_1299<class_1531> field_6131 = new class_1299<>(class_1531::new, class_1311.field_17715, class_4048.method_18385(0.5f, 1.975f));

    /** EntityType.EntityFactory */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    private class_5132 defaultAttributes;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
    }

    /** create(World): a new entity of this type, not yet spawned */
    public T method_5883(class_1937 world) {
        if (factory == null) throw new IllegalStateException("Entities of type " + id() + " cannot be created");
        return factory.create(this, world);
    }

    /** getDimensions */
    public class_4048 method_18386() { return dimensions; }

    /** getName: the translatable name entity.namespace.path */
    public class_2561 method_5897() {
        class_2960 id = id();
        return class_2561.method_43471(id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832());
    }

    /** the default attributes registered for this type (DefaultAttributeRegistry), or null */
    public class_5132 defaultAttributes() { return defaultAttributes; }

    /**
     * Minecraft keeps default attributes in DefaultAttributeRegistry, not on the entity type.
     */
    public void setDefaultAttributes(class_5132 attributes) { this.defaultAttributes = attributes; }

    public class_2960 id() { return class_7923.field_41177.method_10221(this); }

    @Override public String toString() { return String.valueOf(id()); }
}
