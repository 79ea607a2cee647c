// Stand-in for Cobblemon's PokemonSpecies: the species table, read from the stand-in's data file.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private static final Map<String, Species> BY_NAME = new LinkedHashMap<>();

    static {
        try (InputStream in = PokemonSpecies.class.getResourceAsStream("/standin/cobblemon/species.json")) {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject json = e.getAsJsonObject();
                entries.add(json);
                int[] stats = new int[6];
                for (int i = 0; i < 6; i++) stats[i] = json.getAsJsonArray("baseStats").get(i).getAsInt();
                Set<String> labels = new HashSet<>();
                if (json.has("labels")) json.getAsJsonArray("labels").forEach(l -> labels.add(l.getAsString()));
                List<String> types = new ArrayList<>(), moves = new ArrayList<>();
                json.getAsJsonArray("types").forEach(t -> types.add(t.getAsString()));
                json.getAsJsonArray("moves").forEach(m -> moves.add(m.getAsString()));
                String name = json.get("name").getAsString();
                BY_NAME.put(name.toLowerCase(), new Species(name, types, stats, labels, moves));
            }
            for (JsonObject json : entries) {
                if (!json.has("evolutions")) continue;
                for (JsonElement e : json.getAsJsonArray("evolutions")) {
                    JsonObject evo = e.getAsJsonObject();
                    BY_NAME.get(json.get("name").getAsString().toLowerCase())
                            .addEvolution(evo.get("result").getAsString(), evo.has("level") ? evo.get("level").getAsInt() : null);
                }
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private PokemonSpecies() {}

    /**
     * Every species in the table counts here; Cobblemon's getImplemented leaves out the species
     * not marked as implemented.
     */
    public static Collection<Species> getImplemented() { return BY_NAME.values(); }

    /** the species of that name, in any case, or null */
    public static Species getByName(String name) { return name == null ? null : BY_NAME.get(name.toLowerCase()); }
}
