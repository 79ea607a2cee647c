// Stand-in for Cobblemon's BattleActor: one side of a battle, a player or a trainer, with its team.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class BattleActor {
    private final String name;
    private final UUID playerUuid;
    private final List<Pokemon> team;

    /** playerUuid is null for a trainer that is not a player */
    public BattleActor(String name, UUID playerUuid, List<Pokemon> team) {
        this.name = name;
        this.playerUuid = playerUuid;
        this.team = List.copyOf(team);
    }

    public class_5250 getName() { return class_2561.method_43470(name); }

    public UUID getPlayerUuid() { return playerUuid; }

    public List<Pokemon> getTeam() { return team; }
}
