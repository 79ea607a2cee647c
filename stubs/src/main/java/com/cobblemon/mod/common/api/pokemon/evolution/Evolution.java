// Stand-in for Cobblemon's Evolution: what a species evolves into and what that needs; an item or
// trade evolution has no level requirement.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

import java.util.Set;

public interface Evolution {
    Set<Requirement> getRequirements();

    PokemonProperties getResult();
}
