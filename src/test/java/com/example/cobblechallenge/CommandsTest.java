/*
 * Exercises the /challenger command tree and its /ch alias in one shared game: spawning and
 * removing NPCs, setting and reading points and streaks, opening the shop, reloading the config,
 * and keeping data across a restart. The numbered tests run first and in order, because removal
 * expects the NPCs that the first two spawned and the fourth disables the shop in the config. The
 * unannotated tests keep JUnit's default order and run after them. Results are read from output
 * text, entity names, the open screen and the client's mirrored points and streak.
 */
package com.example.cobblechallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cobblechallenge.client.gui.ChallengeScreen;
import com.example.cobblechallenge.client.gui.ChallengeShopScreen;
import com.example.cobblechallenge.entity.ChallengeNpcEntity;
import com.example.cobblechallenge.entity.DraftNpcEntity;
import com.example.cobblechallenge.util.PointManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CommandsTest {
    static TestGame game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
    }

    /**
     * Lists the custom name of each entity of the given type in the world, in world order, with ""
     * for an entity that has none.
     */
    static List<String> names(Class<? extends class_1297> type) {
        return game.game.server().method_30002().entities().stream().filter(type::isInstance)
                .map(e -> e.method_5797() == null ? "" : e.method_5797().getString()).toList();
    }

    @Test @Order(1)
    void spawnPlacesAChallengeNpcAtThePlayer() {
        // Without a level the NPC is named The Challenger; with 50 it becomes Challenge Lv 50.
        game.run("/challenger npc spawn", "/challenger npc spawn 50");
        assertEquals(List.of("The Challenger", "Challenge Lv 50"), names(ChallengeNpcEntity.class));
    }

    @Test @Order(2)
    void spawnDraftPlacesTheDrafter() {
        assertTrue(game.run("/challenger npc spawn draft").contains("The Drafter spawned!"));
        assertEquals(List.of("The Drafter"), names(DraftNpcEntity.class));
    }

    @Test @Order(3)
    void removeTakesTheNearestNpcsOneByOne() {
        // Four removals for three NPCs: each of the first three takes one NPC, and the fourth
        // finds none within 10 blocks.
        String out = game.run("/challenger npc remove", "/challenger npc remove", "/challenger npc remove", "/challenger npc remove");
        assertTrue(out.contains("[feedback] [Challenger] Challenge NPC removed!"), out);
        assertTrue(out.contains("Challenge NPC (Lv 50) removed!") && out.contains("The Drafter removed!"), out);
        assertTrue(out.contains("[error] No Challenge NPC found within 10 blocks."), out);
        assertTrue(names(ChallengeNpcEntity.class).isEmpty() && names(DraftNpcEntity.class).isEmpty());
    }

    @Test
    void pointsAreAddedRemovedSetAndReadForAnyPlayerAndSynced() {
        game.run("/challenger points set Player 0", "/challenger points add Player 500");
        assertEquals(500, ChallengeScreen.currentClientPoints);
        // Removing more than the 500 held leaves the balance unchanged.
        game.run("/challenger points remove Player 9999");
        assertEquals(500, PointManager.getPoints(TestGame.uuidOf("Player")));
        game.run("/challenger points remove Player 100");
        assertEquals(400, ChallengeScreen.currentClientPoints);
        game.run("/challenger points set Player 42");
        assertTrue(game.run("/challenger points get Player").contains("Player has 42 Challenge Points."));
        assertEquals(42, ChallengeScreen.currentClientPoints);

        // Bob's points change, but the client's mirror, which follows Player, stays at 42.
        game.run("join Bob", "/challenger points add Bob 10");
        assertTrue(game.run("/challenger points get Bob").contains("Bob has 10 Challenge Points."));
        assertEquals(42, ChallengeScreen.currentClientPoints);
    }

    @Test
    void streakShowsOwnStreakAndSetSyncsIt() {
        game.run("/challenger streak set Player 12");
        assertEquals(12, ChallengeScreen.currentClientStreak);
        assertTrue(game.run("/challenger streak").contains("Your current win streak: 12"));
    }

    @Test
    void refusedInputs() {
        // 35 is refused as not a multiple of ten, and 150 by the argument's upper bound of 100.
        assertTrue(game.run("/challenger npc spawn 35").contains("[error] Level must be a multiple of 10 (10, 20, ..., 100)"));
        assertTrue(game.run("/challenger npc spawn 150").contains("[error] Integer must not be more than 100"));
        assertTrue(game.run("/challenger points add Nobody 5").contains("[error] Command failed: No player was found"));
        assertTrue(game.run("/challenger points").contains("[error] Unknown or incomplete command"));
        game.run("join Misty");
        int before = TestGame.output().length();
        // Runs the command as Misty herself. It fails as unknown to her, and her points stay at 0.
        game.game.server().runCommand(game.game.server().method_3760().method_14566("Misty"), "challenger points add Misty 5");
        assertTrue(TestGame.output().substring(before).contains("[error] Unknown or incomplete command"));
        assertEquals(0, PointManager.getPoints(TestGame.uuidOf("Misty")));
    }

    @Test @Order(4)
    void shopOpensTheShopUnlessDisabledAndReloadReadsTheConfig() throws Exception {
        game.run("/challenger shop");
        assertTrue(class_310.method_1551().field_1755 instanceof ChallengeShopScreen);
        // Closes the shop before the config changes, so the last check can see that nothing
        // reopened it.
        class_310.method_1551().method_1507(null);

        Path config = game.config("cobble_challenge.json");
        // Edits the config file on disk; the change takes effect only after the reload.
        Files.writeString(config, Files.readString(config).replace("\"enableCommandShop\": true", "\"enableCommandShop\": false"));
        assertTrue(game.run("/challenger reload").contains("Configuration reloaded successfully!"));
        assertTrue(game.run("/challenger shop").contains("[error] Opening the shop via command is disabled on this server."));

        // With the shop itself disabled as well, /ch shop reports that message instead and opens
        // no screen.
        Files.writeString(config, Files.readString(config).replace("\"enableShop\": true", "\"enableShop\": false"));
        assertTrue(game.run("/ch reload", "/ch shop").contains("[error] The shop is currently disabled on this server."));
        assertEquals(null, class_310.method_1551().field_1755);
    }

    @Test
    void chIsTheSameTreeAsChallenger() {
        game.run("/ch streak set Player 3");
        assertTrue(game.run("/ch streak").contains("Your current win streak: 3"));
    }

    @Test
    void pointsStreaksAndNpcsSurviveARestartAndATemporaryNpcIsDiscarded() throws Exception {
        Path dir = TestGame.newGameDir();
        // The first run sets points to 77 and the streak to 6, spawns a Lv 50 NPC, then quits,
        // which saves the world.
        TestGame.runProcess(dir, "/challenger points set Player 77", "/challenger streak set Player 6", "/challenger npc spawn 50", "quit");
        Path world = dir.resolve("world/entities.json");
        String saved = Files.readString(world);
        // Appends a temporary master NPC at level 100 to the saved entity list: the text is cut
        // before its final ']' and the array is closed again after the new entry.
        Files.writeString(world, saved.substring(0, saved.lastIndexOf(']')) + ",{\"type\": \"cobble_challenge:challenge_npc\", "
                + "\"uuid\": \"00000000-0000-0000-0000-000000000001\", \"pos\": [3, 64, 3, 0], \"customNameVisible\": true, "
                + "\"data\": {\"FixedLevel\": 100, \"IsTemporary\": true, \"IsMaster\": true}}]");

        // After the restart, the points, the streak and the Lv 50 NPC come back, but the temporary
        // master is not loaded.
        String out = TestGame.runProcess(dir, "/challenger points get Player", "/challenger streak", "entities", "quit");
        assertTrue(out.contains("Player has 77 Challenge Points."), out);
        assertTrue(out.contains("Your current win streak: 6"), out);
        assertTrue(out.contains("challenge_npc \"Challenge Lv 50\""), out);
        assertFalse(out.contains("MASTER OF CHALLENGES"), out);
    }
}
