// Stand-in for Cobblemon's IVs: individual values, 0 to 31 each.
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
    public static final int MAX_VALUE = 31;

    public IVs() { super(MAX_VALUE); }
}
