// Stand-in for Cobblemon's Stats: the six battle stats.
package com.cobblemon.mod.common.api.pokemon.stats;

public enum Stats {
    /**
     * Lacks ACCURACY and EVASION, which Cobblemon's Stats also has.
     */
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED
}
