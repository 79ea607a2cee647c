/*
 * Keeps each player's point balance in memory, keyed by UUID, and persists the whole map as
 * pretty-printed JSON in the config directory. load replaces the map when the file exists and
 * parses to a non-null map. save overwrites the file with the current map. Unknown players read as
 * 0.
 */
package com.example.cobblechallenge.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class PointManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File STORAGE_FILE = FabricLoader.getInstance().getConfigDir().resolve("cobble_challenge_points.json").toFile();
    
    private static Map<UUID, Integer> playerPoints = new ConcurrentHashMap<>();

    public static void load() {
        if (!STORAGE_FILE.exists()) return;
        
        try (FileReader reader = new FileReader(STORAGE_FILE)) {
            Type type = new TypeToken<Map<UUID, Integer>>(){}.getType();
            Map<UUID, Integer> loaded = GSON.fromJson(reader, type);
            if (loaded != null) playerPoints = new ConcurrentHashMap<>(loaded);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        try (FileWriter writer = new FileWriter(STORAGE_FILE)) {
            GSON.toJson(playerPoints, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getPoints(UUID player) {
        return playerPoints.getOrDefault(player, 0);
    }

    public static void addPoints(UUID player, int points) {
        // merge stores points for a player with no entry and otherwise adds to the current
        // balance, so a negative value lowers it.
        playerPoints.merge(player, points, Integer::sum);
    }

    public static void setPoints(UUID player, int points) {
        playerPoints.put(player, points);
    }

    /**
     * The check and write share the class lock across removePoints calls. With 30 points, removing
     * 20 leaves 10 and returns true, while removing 50 returns false and leaves 30.
     */
    public static synchronized boolean removePoints(UUID player, int points) {
        int current = getPoints(player);
        if (current >= points) {
            playerPoints.put(player, current - points);
            return true;
        }
        return false;
    }
}
