/*
 * Tracks each player's win streak by UUID in memory and persists the map as pretty-printed JSON in
 * the config directory. load reads the file and replaces the map when it parses to a non-null
 * value. If the file is missing, load calls save to create it from the current map. Any load or
 * save exception is logged rather than thrown.
 */
package com.example.cobblechallenge.util;

import com.example.cobblechallenge.CobbleChallengeMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class StreakManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "cobble_challenge_streaks.json");
    private static Map<UUID, Integer> playerStreaks = new ConcurrentHashMap<>();

    public static void load() {
        if (!FILE.exists()) {
            save();
            return;
        }
        try (FileReader reader = new FileReader(FILE)) {
            Type type = new TypeToken<Map<UUID, Integer>>(){}.getType();
            Map<UUID, Integer> data = GSON.fromJson(reader, type);
            if (data != null) {
                playerStreaks = new ConcurrentHashMap<>(data);
            }
        } catch (Exception e) {
            CobbleChallengeMod.LOGGER.error("Failed to load streaks", e);
        }
    }

    public static void save() {
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(playerStreaks, writer);
        } catch (Exception e) {
            CobbleChallengeMod.LOGGER.error("Failed to save streaks", e);
        }
    }

    public static int getStreak(UUID playerUuid) {
        return playerStreaks.getOrDefault(playerUuid, 0);
    }

    public static void incrementStreak(UUID playerUuid) {
        // A player at 4 becomes 5, and a player with no entry starts from 0 and becomes 1.
        int newStreak = getStreak(playerUuid) + 1;
        playerStreaks.put(playerUuid, newStreak);
    }

    public static void setStreak(UUID playerUuid, int value) {
        // Negative values are clamped, so -3 is stored as 0.
        playerStreaks.put(playerUuid, Math.max(0, value));
    }

    public static void resetStreak(UUID playerUuid) {
        // Stores 0 rather than removing the key, so the player still appears in the saved file.
        playerStreaks.put(playerUuid, 0);
    }
}
