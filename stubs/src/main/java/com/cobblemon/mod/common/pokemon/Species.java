// Stand-in for Cobblemon's Species: a species of the stand-in's species table (name, types, base
// stats, labels, evolutions, moves).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.requirements.LevelRequirement;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Species {
    private final String name;
    private final List<ElementalType> types;
    private final Map<Stats, Integer> baseStats = new EnumMap<>(Stats.class);
    private final Set<String> labels;
    private final Set<Evolution> evolutions = new LinkedHashSet<>();
    private final List<Move> moves;

    public Species(String name, List<String> types, int[] baseStats, Set<String> labels, List<String> moves) {
        this.name = name;
        this.types = types.stream().map(ElementalType::new).toList();
        for (Stats stat : Stats.values()) this.baseStats.put(stat, baseStats[stat.ordinal()]);
        this.labels = Set.copyOf(labels);
        this.moves = moves.stream().map(Move::new).toList();
    }

    /** adds an evolution into the species; minLevel null for one with no level requirement */
    public void addEvolution(String result, Integer minLevel) {
        Set<Requirement> requirements = minLevel == null ? Set.of() : Set.of(new LevelRequirement(minLevel));
        PokemonProperties properties = PokemonProperties.Companion.parse(result);
        evolutions.add(new Evolution() {
            @Override public Set<Requirement> getRequirements() { return requirements; }
            @Override public PokemonProperties getResult() { return properties; }
        });
    }

    public String getName() { return name; }

    public Set<String> getLabels() { return labels; }

    public Set<Evolution> getEvolutions() { return evolutions; }

    /** the species' name, as the player's language shows it (English here) */
    public class_5250 getTranslatedName() { return class_2561.method_43470(name); }

    public class_2960 getResourceIdentifier() { return class_2960.method_60655("cobblemon", name.toLowerCase()); }

    public ElementalType getPrimaryType() { return types.get(0); }

    public ElementalType getSecondaryType() { return types.size() > 1 ? types.get(1) : null; }

    public int getBaseStat(Stats stat) { return baseStats.get(stat); }

    /** the first four moves of the species */
    public List<Move> getDefaultMoves() { return moves.subList(0, Math.min(4, moves.size())); }

    public Pokemon create(int level) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(this);
        // The moves stay the species' first four whatever the level; Cobblemon's create fills the
        // move set from the moves learned by that level.
        pokemon.setLevel(level);
        return pokemon;
    }

    @Override public String toString() { return name; }
}
