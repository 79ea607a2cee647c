// Stand-in for Minecraft's ServerPlayerEntity (class_3222): an online player with an offline-mode
// UUID (from the name), a permission level, and chat printed as [chat <name>] <text>.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** PLAYER, the entity type of players */
    public static final class_1299<class_3222> TYPE = new class_1299<>(null, class_1311.field_17715, class_4048.method_18385(0.6f, 1.8f));

    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, String name, int permissionLevel) {
        super(TYPE, world);
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
        method_5826(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    /** getServerWorld */
    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override public MinecraftServer method_5682() { return server; }

    /** getName: the player's name */
    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    /** getPermissionLevel */
    public int method_5691() { return permissionLevel; }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // The overlay flag is ignored; Minecraft shows overlay messages above the hotbar, not in
        // chat.
        Main.print("[chat " + name + "] " + message.getString());
    }
}
