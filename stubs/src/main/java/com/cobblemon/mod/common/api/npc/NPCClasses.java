// Stand-in for Cobblemon's NPCClasses: the NPC classes, read from data/<ns>/npcs/<name>.json on the
// class path the first time each is asked for.
package com.cobblemon.mod.common.api.npc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class NPCClasses {
    private static final Map<class_2960, NPCClass> LOADED = new HashMap<>();

    private NPCClasses() {}

    /** the class of that id, or null when there is none */
    public static synchronized NPCClass getByIdentifier(class_2960 id) {
        if (LOADED.containsKey(id)) return LOADED.get(id);
        NPCClass loaded = null;
        String path = "data/" + id.method_12836() + "/npcs/" + id.method_12832() + ".json";
        try (InputStream in = NPCClasses.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                String name = json.has("names") ? json.getAsJsonArray("names").get(0).getAsString() : id.method_12832();
                loaded = new NPCClass(id, class_2561.method_43470(name));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the NPC class " + path, e);
        }
        LOADED.put(id, loaded);
        return loaded;
    }
}
