// Stand-in for Cobblemon's EVs: effort values, 0 to 252 each.
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
    public static final int MAX_STAT_VALUE = 252;

    public EVs() { super(MAX_STAT_VALUE); }
}
