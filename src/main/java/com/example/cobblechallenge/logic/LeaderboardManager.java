/*
 * Keeps a top-ten streak table for each level in memory and saves the whole map as pretty-printed
 * JSON in leaderboard.json under the config directory. init loads the file, then checks for a
 * monthly reset, which empties every table and saves both the config and the file. updateStreak
 * changes only the in-memory tables and writes nothing itself, so a later save call is what stores
 * a new streak.
 */
package com.example.cobblechallenge.logic;

import com.example.cobblechallenge.CobbleChallengeMod;
import com.example.cobblechallenge.util.CobbleChallengeConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class LeaderboardManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File LEADER_FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "leaderboard.json");
    
    public static class LeaderboardEntry {
        public String uuid;
        public String name;
        public int streak;
        public LeaderboardEntry(String uuid, String name, int streak) {
            this.uuid = uuid; this.name = name; this.streak = streak;
        }
    }

    private static Map<Integer, List<LeaderboardEntry>> leaderboards = new ConcurrentHashMap<>();

    public static void init() {
        load();
        checkMonthlyReset();
    }

    private static void checkMonthlyReset() {
        if (!CobbleChallengeConfig.enableMonthlyLeaderboardReset) return;

        // The key is the month name, an underscore and the year, so a change of month or year
        // makes it differ from the stored one.
        String currentMonth = LocalDate.now().getMonth().name() + "_" + LocalDate.now().getYear();
        if (!currentMonth.equals(CobbleChallengeConfig.lastLeaderboardReset)) {
            CobbleChallengeMod.LOGGER.info("Monthly Leaderboard Reset detected! Previous: {}, Current: {}", CobbleChallengeConfig.lastLeaderboardReset, currentMonth);
            leaderboards.clear();
            CobbleChallengeConfig.lastLeaderboardReset = currentMonth;
            CobbleChallengeConfig.save();
            save(); // Save the empty leaderboards
        }
    }

    public static boolean updateStreak(int level, String uuid, String name, int streak) {
        // Levels below 50 are never recorded and always report false.
        if (level < 50) return false;

        List<LeaderboardEntry> entries = leaderboards.computeIfAbsent(level, k -> new ArrayList<>());
        
        boolean updated = false;
        // An existing entry is only raised, never lowered, and its name changes only together with
        // a higher streak, so a player never appears twice.
        for (LeaderboardEntry entry : entries) {
            if (entry.uuid.equals(uuid)) {
                if (streak > entry.streak) {
                    entry.streak = streak;
                    entry.name = name;
                }
                updated = true;
                break;
            }
        }
        
        if (!updated) {
            entries.add(new LeaderboardEntry(uuid, name, streak));
        }

        // Sorts by streak, highest first; List.sort is stable, so on a tie the earlier entry,
        // often the older one, stays ahead.
        entries.sort((a, b) -> Integer.compare(b.streak, a.streak));

        // Keeps only the first ten, so a newcomer sorted into eleventh place is dropped at once.
        if (entries.size() > 10) {
            leaderboards.put(level, new ArrayList<>(entries.subList(0, 10)));
        }
        // Returns true only when this player is first after sorting; a new entry that ties the
        // leader is placed behind it and gets false.
        return entries.get(0).uuid.equals(uuid);
    }

    public static List<LeaderboardEntry> getTopTen(int level) {
        return leaderboards.getOrDefault(level, Collections.emptyList());
    }

    public static int getPlayerRank(int level, String uuid) {
        List<LeaderboardEntry> entries = leaderboards.get(level);
        // Ranks count from 1, and -1 means either no table for the level or the player is not in
        // its top ten.
        if (entries == null) return -1;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).uuid.equals(uuid)) return i + 1;
        }
        return -1;
    }

    public static void load() {
        if (!LEADER_FILE.exists()) {
            // A missing file is created from the current map, which is empty at startup.
            save();
            return;
        }
        try (FileReader reader = new FileReader(LEADER_FILE)) {
            Type type = new TypeToken<Map<Integer, List<LeaderboardEntry>>>(){}.getType();
            Map<Integer, List<LeaderboardEntry>> loaded = GSON.fromJson(reader, type);
            // A null result, as from an empty file, keeps the current map instead of replacing it.
            if (loaded != null) {
                leaderboards = new ConcurrentHashMap<>(loaded);
            }
        } catch (IOException e) {
            CobbleChallengeMod.LOGGER.error("Failed to load Leaderboard data!", e);
        }
    }

    public static void save() {
        try (FileWriter writer = new FileWriter(LEADER_FILE)) {
            GSON.toJson(leaderboards, writer);
        } catch (IOException e) {
            CobbleChallengeMod.LOGGER.error("Failed to save Leaderboard data!", e);
        }
    }
}
