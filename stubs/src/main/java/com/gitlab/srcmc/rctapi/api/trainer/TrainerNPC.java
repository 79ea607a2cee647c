// Stand-in for the RCT API's TrainerNPC: an NPC trainer with its team, the gimmicks of its Pokémon,
// its bag, AI and entity.
package com.gitlab.srcmc.rctapi.api.trainer;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;
import com.gitlab.srcmc.rctapi.api.models.Gimmicks;
import com.gitlab.srcmc.rctapi.api.util.Text;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1309;

public class TrainerNPC extends Trainer {
    private final List<Pokemon> team;
    private final GimmicksMap gimmicks;
    private final TrainerBag bag;
    private final RCTBattleAI ai;
    private final class_1309 entity;

    public TrainerNPC(Text name, Pokemon[] team, GimmicksMap gimmicks, TrainerBag bag, RCTBattleAI ai, class_1309 entity) {
        super(name);
        this.team = List.of(team);
        this.gimmicks = gimmicks;
        this.bag = bag;
        this.ai = ai;
        this.entity = entity;
    }

    public List<Pokemon> getTeam() { return team; }

    public GimmicksMap getGimmicks() { return gimmicks; }

    /** the gimmicks of each Pokémon of the team */
    public static class GimmicksMap {
        private final Map<Pokemon, Gimmicks> map = new IdentityHashMap<>();

        /** the Pokémon's gimmicks; none when it has none set */
        public Gimmicks of(Pokemon pokemon) { return map.getOrDefault(pokemon, Gimmicks.NONE); }

        public void to(Pokemon pokemon, Gimmicks gimmicks) { map.put(pokemon, gimmicks); }
    }
}
