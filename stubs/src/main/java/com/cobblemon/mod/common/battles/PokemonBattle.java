// Stand-in for Cobblemon's PokemonBattle: a running battle between two actors; the console host
// ends it with the player as winner or loser.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.List;

import net.minecraft.class_3222;

public class PokemonBattle {
    private final class_3222 player;
    private final BattleActor side1, side2;
    private final boolean doubles;

    public PokemonBattle(class_3222 player, BattleActor side1, BattleActor side2, boolean doubles) {
        this.player = player;
        this.side1 = side1;
        this.side2 = side2;
        this.doubles = doubles;
    }

    /** the players in the battle */
    public List<class_3222> getPlayers() { return List.of(player); }

    public BattleActor getSide1() { return side1; }

    public BattleActor getSide2() { return side2; }

    public boolean isDoubles() { return doubles; }
}
