// Stand-in for Cobblemon's BattleActor: one side of a battle, a player or a trainer, with its team.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class BattleActor {
    private final String name;
    private final List<Pokemon> team;

    public BattleActor(String name, List<Pokemon> team) {
        this.name = name;
        this.team = List.copyOf(team);
    }

    public class_5250 getName() { return class_2561.method_43470(name); }

    public List<Pokemon> getTeam() { return team; }
}
