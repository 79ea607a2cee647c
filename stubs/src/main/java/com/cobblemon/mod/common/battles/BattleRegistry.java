// Stand-in for Cobblemon's BattleRegistry: the running battle of each player.
package com.cobblemon.mod.common.battles;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public final class BattleRegistry {
    private static final Map<UUID, PokemonBattle> BY_PLAYER = new HashMap<>();

    private BattleRegistry() {}

    public static PokemonBattle getBattleByParticipatingPlayer(class_3222 player) { return BY_PLAYER.get(player.method_5667()); }

    public static void startBattle(PokemonBattle battle) {
        for (class_3222 player : battle.getPlayers()) BY_PLAYER.put(player.method_5667(), battle);
    }

    public static void closeBattle(PokemonBattle battle) {
        BY_PLAYER.values().removeIf(b -> b == battle);
    }
}
