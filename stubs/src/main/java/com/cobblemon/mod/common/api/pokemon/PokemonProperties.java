// Stand-in for Cobblemon's PokemonProperties: a Pokémon described in words, e.g. "charmander level=20
// ivs=31 shiny=yes"; "random" picks a species when one is created ("legendary=no" leaves out the
// legendary, mythical and ultra beast ones); other keys are kept and ignored.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public class PokemonProperties {
    public static final Companion Companion = new Companion();
    private static final Set<String> NOT_ORDINARY = Set.of("legendary", "mythical", "ultra_beast");

    private String species;
    private Integer level;
    private Integer ivs;
    private Boolean shiny;
    private boolean noLegendary;
    private final Map<String, String> others = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {}

        public PokemonProperties parse(String text) {
            PokemonProperties p = new PokemonProperties();
            for (String word : text.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                int eq = word.indexOf('=');
                if (eq < 0) {
                    p.species = word.toLowerCase();
                    continue;
                }
                String key = word.substring(0, eq).toLowerCase(), value = word.substring(eq + 1);
                switch (key) {
                    case "level", "lvl" -> p.level = Integer.parseInt(value);
                    case "ivs" -> p.ivs = Integer.parseInt(value);
                    case "shiny" -> p.shiny = value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true");
                    case "legendary" -> p.noLegendary = value.equalsIgnoreCase("no") || value.equalsIgnoreCase("false");
                    default -> p.others.put(key, value);
                }
            }
            return p;
        }
    }

    /** the species word, or null */
    public String getSpecies() { return species; }

    public Pokemon create() {
        Species chosen;
        if ("random".equals(species)) {
            List<Species> pool = PokemonSpecies.getImplemented().stream()
                    .filter(s -> !noLegendary || s.getLabels().stream().noneMatch(NOT_ORDINARY::contains)).toList();
            chosen = pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
        } else {
            chosen = PokemonSpecies.getByName(species);
            if (chosen == null) throw new IllegalArgumentException("Unknown species: " + species);
        }
        Pokemon pokemon = chosen.create(level != null ? level : 1);
        if (ivs != null) for (Stats stat : Stats.values()) pokemon.getIvs().set(stat, ivs);
        if (shiny != null) pokemon.setShiny(shiny);
        return pokemon;
    }
}
