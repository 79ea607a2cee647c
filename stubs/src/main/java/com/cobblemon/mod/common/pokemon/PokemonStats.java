// Stand-in for Cobblemon's PokemonStats: a value for each of the six stats (the IVs or the EVs).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.EnumMap;
import java.util.Map;

public abstract class PokemonStats {
    private final Map<Stats, Integer> values = new EnumMap<>(Stats.class);
    private final int max;

    protected PokemonStats(int max) {
        this.max = max;
        for (Stats stat : Stats.values()) values.put(stat, 0);
    }

    /** set(stat, value), kept within 0..max */
    public void set(Stats stat, int value) { values.put(stat, Math.max(0, Math.min(max, value))); }

    public int get(Stats stat) { return values.get(stat); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Stats stat : Stats.values()) sb.append(sb.length() == 0 ? "" : "/").append(values.get(stat));
        return sb.toString();
    }
}
