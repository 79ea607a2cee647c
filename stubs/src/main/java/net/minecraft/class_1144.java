// Stand-in for Minecraft's SoundManager (class_1144): play prints [sound] <id> and warns when a mod
// sound has no entry in its sounds.json or the file of that entry is missing; a sound plays until
// it is stopped.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.main.Main;

public class class_1144 {
    private final Set<class_1113> playing = new LinkedHashSet<>();

    /** play(SoundInstance) */
    public void method_4873(class_1113 sound) {
        class_2960 id = sound.method_4775();
        // Only non-minecraft ids are checked, and on every play, while the game warns about an
        // unknown id in any namespace and only once per id.
        if (!id.method_12836().equals("minecraft")) checkSoundResource(id);
        // Kept even when the id is unknown, while the game plays nothing for an id without a sound
        // set.
        playing.add(sound);
        Main.print("[sound] " + id);
    }

    /** stop(SoundInstance) */
    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) Main.print("[sound] stop " + sound.method_4775());
    }

    /** stopSounds(id or null, category or null) */
    public void method_4875(class_2960 id, class_3419 category) {
        for (class_1113 sound : new ArrayList<>(playing)) {
            if ((id == null || id.equals(sound.method_4775())) && (category == null || category == sound.method_4774())) {
                method_4870(sound);
            }
        }
    }

    /** isPlaying(SoundInstance) */
    public boolean method_4877(class_1113 sound) { return playing.contains(sound); }

    private static void checkSoundResource(class_2960 id) {
        String sounds = "assets/" + id.method_12836() + "/sounds.json";
        try (InputStream in = class_1144.class.getClassLoader().getResourceAsStream(sounds)) {
            JsonObject json = in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!json.has(id.method_12832())) {
                Main.LOGGER.warn("Unable to play unknown soundEvent: {}", id);
                return;
            }
            for (JsonElement entry : json.getAsJsonObject(id.method_12832()).getAsJsonArray("sounds")) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString();
                class_2960 file = class_2960.method_60654(name);
                // The game logs this when it loads sounds, not when a sound is played.
                if (!class_332.resourceExists(class_2960.method_60655(file.method_12836(), "sounds/" + file.method_12832() + ".ogg"))) {
                    Main.LOGGER.warn("File {} does not exist, cannot add it to event {}", file, id);
                }
            }
        } catch (Exception e) {
            Main.LOGGER.warn("Unable to read {}: {}", sounds, e.toString());
        }
    }
}
