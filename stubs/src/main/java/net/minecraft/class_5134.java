// Stand-in for Minecraft's EntityAttributes (class_5134): the attributes the mod's NPCs set.
package net.minecraft;

public final class class_5134 {
    /** GENERIC_MAX_HEALTH */
    public static final class_6880<class_1320> field_23716 = new class_6880<>(new class_1320("attribute.name.generic.max_health", 20.0));
    /** GENERIC_MOVEMENT_SPEED */
    public static final class_6880<class_1320> field_23719 = new class_6880<>(new class_1320("attribute.name.generic.movement_speed", 0.7));

    private class_5134() {}
}
