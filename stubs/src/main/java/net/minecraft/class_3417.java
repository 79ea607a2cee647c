// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays; the host
// registers them at start.
package net.minecraft;

public final class class_3417 {
    /** ENTITY_PLAYER_LEVELUP */
    public static final class_3414 field_14709 = register("entity.player.levelup");
    /** UI_TOAST_CHALLENGE_COMPLETE */
    public static final class_3414 field_15195 = register("ui.toast.challenge_complete");

    private class_3417() {}

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
