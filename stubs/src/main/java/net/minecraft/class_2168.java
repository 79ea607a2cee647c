// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command (a player or the
// server), with its permission level; feedback prints as [feedback] and errors as [error].
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final String name;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, String name, int level) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.level = level;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** getPlayer: null when the source is not a player */
    public class_3222 method_44023() { return player; }

    /** getServer */ public MinecraftServer method_9211() { return server; }
    /** getName */ public String method_9214() { return name; }

    /** hasPermissionLevel */
    public boolean method_9259(int required) { return level >= required; }

    /** sendError */
    public void method_9213(class_2561 message) { Main.print("[error] " + message.getString()); }

    /** sendFeedback(supplier, broadcastToOps) */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored in this stub; Minecraft also sends the message to operators
        // when it is true.
        Main.print("[feedback] " + feedback.get().getString());
    }
}
