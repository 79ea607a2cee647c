// Stand-in for Minecraft's Registries (class_7923): the item, sound event and entity type registries.
package net.minecraft;

public final class class_7923 {
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = new class_7922<>("minecraft:air");
    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
    /** ENTITY_TYPE */
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("minecraft:pig");

    private class_7923() {}
}
