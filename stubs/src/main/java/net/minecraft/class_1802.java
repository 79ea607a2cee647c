// Stand-in for Minecraft's Items (class_1802): AIR, the default item of the ITEM registry.
package net.minecraft;

public final class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("air"), new class_1792());

    private class_1802() {}
}
