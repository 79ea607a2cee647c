// Stand-in for the RCT API's battle manager: starts a Cobblemon battle between a player trainer and
// an NPC trainer; it refuses when the player already battles, has no Pokémon (fewer than two for a
// double battle) or the trainer's team is empty.
package com.gitlab.srcmc.rctapi.api.battle;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.PokemonBattle;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.trainer.Trainer;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerPlayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

public class BattleManager {
    private final java.util.Map<PokemonBattle, TrainerNPC> opponents = new java.util.HashMap<>();

    public boolean startSingle(Trainer player, Trainer opponent) { return start(player, opponent, false); }

    public boolean startDouble(Trainer player, Trainer opponent) { return start(player, opponent, true); }

    /** the NPC trainer of a battle this manager started */
    public TrainerNPC opponentOf(PokemonBattle battle) { return opponents.get(battle); }

    private boolean start(Trainer player, Trainer opponent, boolean doubles) {
        if (!(player instanceof TrainerPlayer tp) || !(opponent instanceof TrainerNPC npc)) return false;
        class_3222 p = tp.getPlayer();
        if (BattleRegistry.getBattleByParticipatingPlayer(p) != null || npc.getTeam().isEmpty()) return false;
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(p);
        List<Pokemon> team = new ArrayList<>();
        for (int i = 0; i < party.size(); i++) if (party.get(i) != null) team.add(party.get(i));
        if (team.size() < (doubles ? 2 : 1)) return false;
        PokemonBattle battle = new PokemonBattle(p,
                new BattleActor(p.method_5477().getString(), team),
                new BattleActor(npc.getName().getString(), npc.getTeam()), doubles);
        opponents.put(battle, npc);
        BattleRegistry.startBattle(battle);
        return true;
    }
}
