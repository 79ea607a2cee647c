/*
 * Runs the console host as separate processes on fresh game dirs to check the config lifecycle.
 * The first run writes cobble_challenge.json with defaults and _comment_ keys, plus the streak,
 * points and leaderboard files. A changed value survives a restart, a removed comment key comes
 * back, and a config that fails to load on reload is reported and left as written. The second test
 * seeds points and a streak for Ash before joining and reads the client copies.
 */
package com.example.cobblechallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cobblechallenge.client.gui.ChallengeScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartupTest {

    @Test
    void startUpWritesTheDefaultConfigAndAChangedValueSurvivesARestart() throws Exception {
        Path dir = TestGame.newGameDir();
        // "quit" is the only line on standard input; the output holds both the startup and the
        // save messages.
        String first = TestGame.runProcess(dir, "quit");
        assertTrue(first.contains("initialized successfully"), first);
        assertTrue(first.contains("Challenge data saved successfully."), first);
        Path file = dir.resolve("config/cobble_challenge.json");
        JsonObject config = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(250, config.get("priceMysteryBox").getAsInt());
        assertTrue(config.has("_comment_enableShop"));
        for (String f : new String[] {"cobble_challenge_streaks.json", "cobble_challenge_points.json", "leaderboard.json"}) {
            assertTrue(Files.exists(dir.resolve("config").resolve(f)), f);
        }

        config.addProperty("priceMysteryBox", 777);
        config.remove("_comment_enableShop");
        Files.writeString(file, config.toString());
        TestGame.runProcess(dir, "quit");
        JsonObject after = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(777, after.get("priceMysteryBox").getAsInt());
        // The restart keeps 777 and writes the removed comment key back.
        assertTrue(after.has("_comment_enableShop"));

        // The replace only works while the file holds exactly "pointsBaseReward": 15; otherwise
        // nothing changes and the reload would not fail.
        String broken = Files.readString(file).replace("\"pointsBaseReward\": 15", "\"pointsBaseReward\": \"lots\"");
        Files.writeString(file, broken);
        assertTrue(TestGame.runProcess(dir, "/challenger reload", "quit").contains("Failed to load CobbleChallenge config!"));
        // A failed load leaves the file byte for byte as it was.
        assertEquals(broken, Files.readString(file));
    }

    @Test
    void aPlayersStoredPointsAndStreakReachTheClientOnJoin() throws Exception {
        Path dir = TestGame.newGameDir();
        Files.createDirectories(dir.resolve("config"));
        // The offline UUID from "OfflinePlayer:Ash" matches the player the host creates for
        // --username Ash, so the seeded keys apply.
        String uuid = TestGame.uuidOf("Ash").toString();
        Files.writeString(dir.resolve("config/cobble_challenge_points.json"), "{\"" + uuid + "\": 1234}");
        Files.writeString(dir.resolve("config/cobble_challenge_streaks.json"), "{\"" + uuid + "\": 7}");

        TestGame.start(dir, "--username", "Ash");

        // The static client copies are already set when start returns.
        assertEquals(1234, ChallengeScreen.currentClientPoints);
        assertEquals(7, ChallengeScreen.currentClientStreak);
    }
}
