package com.example.cobblechallenge.util;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.requirements.LevelRequirement;
import com.example.cobblechallenge.logic.ShowdownBridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Builds random teams at a given level and advances each member through its evolutions to fit that
 * level.
 */
public class TeamGenerator {
    
    // Cache of species NOT labeled legendary/mythical/ultra_beast
    private static List<String> nonLegendarySpecies = null;

    /**
     * Threshold level for Pokemon evolutions without explicit level requirements
     * (trade, item, friendship, etc.).
     */
    private static final int NON_LEVEL_EVOLUTION_THRESHOLD = 36;

    /**
     * Returns up to six Pokemon; a slot whose 50 creation attempts all fail is left out, so the
     * array can be shorter than six.
     */
    public static Pokemon[] generateRandomTeam(int level, boolean maxIVs, boolean allowLegendaries) {
        List<Pokemon> team = new ArrayList<>();
        String ivStr = maxIVs ? " ivs=31" : "";
        
        // Ensure legendary list is populated
        if (!allowLegendaries) {
            // The species list is built once and reused, so species registered later are not
            // included.
            initNonLegendaryList();
        }

        Random random = new Random();
        String showdownProps = ShowdownBridge.getShowdownProperties(level);

        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = null;
            int attempts = 0;
            while (attempts < 50) {
                try {
                    String targetSpecies = "random"; // Default fallback
                    
                    // If the filtered list is empty, this falls back to "random", which may pick a
                    // legendary.
                    if (!allowLegendaries && nonLegendarySpecies != null && !nonLegendarySpecies.isEmpty()) {
                        targetSpecies = nonLegendarySpecies.get(random.nextInt(nonLegendarySpecies.size()));
                    }

                    // Format: species level=X [ivs=31] followed by the bridge's properties
                    PokemonProperties props = PokemonProperties.Companion.parse(targetSpecies + " level=" + level + ivStr + " " + showdownProps);
                    
                    pokemon = props.create(); 
                    break; 
                } catch (Exception e) {
                    // Retry with a new random species
                    attempts++;
                }
            }
            if (pokemon != null) {
                // Evolve each team member to the appropriate stage based on level
                pokemon = evolveToAppropriateStage(pokemon);
                team.add(pokemon);
            }
        }
        return team.toArray(new Pokemon[0]);
    }

    /**
     * Not synchronized; concurrent first calls could each build the list.
     */
    private static void initNonLegendaryList() {
        if (nonLegendarySpecies != null) return;
        nonLegendarySpecies = new ArrayList<>();
        
        Collection<Species> allSpecies = PokemonSpecies.getImplemented();

        for (Species s : allSpecies) {
            Set<String> labels = s.getLabels();
            if (!labels.contains("legendary") && 
                !labels.contains("mythical") && 
                !labels.contains("ultra_beast")) {
                
                // Species names are stored lowercase
                nonLegendarySpecies.add(s.getName().toLowerCase());
            }
        }
    }

    /**
     * Evolves a Pokémon to the appropriate stage based on its level.
     * Evolves repeatedly, up to five times, and respects level requirements.
     */
    public static Pokemon evolveToAppropriateStage(Pokemon pokemon) {
        int level = pokemon.getLevel();
        int maxIterations = 5; // Safety limit to prevent infinite loops
        int iteration = 0;

        while (iteration < maxIterations) {
            Species currentSpecies = pokemon.getSpecies();
            Set<Evolution> evolutions = currentSpecies.getEvolutions();
            
            if (evolutions == null || evolutions.isEmpty()) {
                break; // No more evolutions
            }

            // Find the best evolution we can apply based on level
            Evolution bestEvolution = null;
            int bestPriority = -1;

            for (Evolution evolution : evolutions) {
                Set<Requirement> requirements = evolution.getRequirements();
                boolean hasLevelReq = false;
                int requiredLevel = 0;

                if (requirements != null) {
                    for (Requirement req : requirements) {
                        if (req instanceof LevelRequirement levelReq) {
                            hasLevelReq = true;
                            requiredLevel = levelReq.getMinLevel();
                            break;
                        }
                    }
                }

                if (hasLevelReq) {
                    // If we meet the level requirement and it's a higher level (later evolution)
                    if (level >= requiredLevel && requiredLevel > bestPriority) {
                        bestEvolution = evolution;
                        bestPriority = requiredLevel;
                    }
                } else {
                    // No level requirement - could be trade, item, friendship, etc.
                    // For these, only apply if level is high enough and no level-based evolution was chosen
                    if (level >= NON_LEVEL_EVOLUTION_THRESHOLD && bestPriority < 0) {
                        bestEvolution = evolution;
                        bestPriority = 0;
                    }
                }
            }

            if (bestEvolution != null) {
                try {
                    // Apply the evolution by getting the result species
                    PokemonProperties result = bestEvolution.getResult();
                    if (result != null && result.getSpecies() != null) {
                        Species evolvedSpecies = PokemonSpecies.getByName(result.getSpecies());
                        if (evolvedSpecies != null) {
                            // Only the species changes; level and the other properties stay as
                            // they are.
                            pokemon.setSpecies(evolvedSpecies);
                            iteration++;
                            continue; // Try to evolve again
                        }
                    }
                } catch (Exception e) {
                    // If anything goes wrong, just stop evolving
                    break;
                }
            }
            
            // Reached when nothing applies or the result species cannot be resolved, which ends
            // evolving.
            break; // No suitable evolution found
        }

        return pokemon;
    }
}
