/*
 * Registers three sound events in the cobble_challenge namespace as static fields. Each uses its
 * own id both as the registry key and as the event's id.
 */
package com.example.cobblechallenge.registry;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {
    public static final class_3414 SHOP_MUSIC = register("shop_music");
    public static final class_3414 MYSTERY_MUSIC = register("mystery_music");
    public static final class_3414 SWITCH_CLICK = register("switch_click");

    /**
     * Called only from the static field initialisers, in declaration order.
     */
    private static class_3414 register(String name) {
        class_2960 id = class_2960.method_60655("cobble_challenge", name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    public static void register() {
        // Initialization happens on static field access, this is just to ensure class loading.
    }
}
