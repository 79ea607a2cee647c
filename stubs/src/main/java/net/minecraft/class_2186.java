// Stand-in for Minecraft's EntityArgumentType (class_2186): here a single online player named by the word.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2186 implements ArgumentType<String> {
    private class_2186() {}

    /** player() */
    public static class_2186 method_9305() { return new class_2186(); }

    /** getPlayer(context, name) */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        class_3222 player = context.getSource().method_9211().method_3760().method_14566(playerName);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    @Override
    public String parse(String word) {
        // Only a plain player name works here; Minecraft's argument also parses selectors such as
        // @p and UUIDs.
        return word;
    }
}
