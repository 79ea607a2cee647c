// Stand-in for Cobblemon's LevelRequirement: an evolution that needs a minimum level.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;

public class LevelRequirement implements Requirement {
    private final int minLevel;

    public LevelRequirement(int minLevel) { this.minLevel = minLevel; }

    public int getMinLevel() { return minLevel; }
}
