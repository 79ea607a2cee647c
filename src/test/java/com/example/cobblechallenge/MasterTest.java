/*
 * Covers the master event on one booted game that has a second player, Bob. An admin command
 * spawns a named master entity and a boss bar. Each win against the master lowers the bar by the
 * configured 50 percent, and the second win defeats it and pays points. The other test checks
 * expiry, an admin stop, and the spawn chance and global cooldown applied to ordinary challenge
 * wins. validWin reuses the level-50 challenge NPC spawned in setup.
 */
package com.example.cobblechallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.example.cobblechallenge.util.PointManager;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_310;
import net.minecraft.class_3213;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MasterTest {
    /**
     * The § formatting codes are part of the custom name, and named() compares the full string.
     */
    static final String MASTER = "§6§lMASTER OF CHALLENGES";
    static TestGame game;
    static class_3222 player;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        game.setConfig("masterVictoryHpLossPercentage", "50");
        game.run("give charmander level=12", "join Bob", "/challenger npc spawn 50");
        player = class_310.method_1551().field_1724;
    }

    static List<class_1297> named(String name) {
        // Unlike entityNamed, this returns every match and gives an empty list when there is none.
        return game.game.server().method_30002().entities().stream()
                .filter(e -> e.method_5797() != null && e.method_5797().getString().equals(name)).toList();
    }

    static List<String> barPlayers() {
        // Names of players on every boss bar from class_3213.all(); the list is empty once no bar
        // holds anyone.
        return class_3213.all().stream().flatMap(b -> b.method_14092().stream()).map(p -> p.method_5477().getString()).toList();
    }

    static int points() {
        return PointManager.getPoints(player.method_5667());
    }

    static String validWin() {
        game.run("use " + game.entityNamed("Challenge Lv 50").method_5628());
        game.click("START BATTLE");
        return game.run("win");
    }

    @Test
    void fromSpawnToDefeatWithRewards() {
        // Points start at 0, so later totals are exact.
        game.run("/challenger points set Player 0");
        String spawned = game.run("/challenger event master");
        class_1297 master = named(MASTER).get(0);
        int x = master.method_24515().method_10263(), z = master.method_24515().method_10260();
        assertEquals(64, master.method_24515().method_10264());
        // A command spawn names Admin with a 0 streak, and the same line reaches both Player and
        // Bob.
        assertTrue(spawned.contains("[chat Player] [MCC] 🔥 Admin's 0 win streak attracted the MASTER OF CHALLENGES in " + x + ", 64, " + z + "! 🔥"), spawned);
        assertTrue(spawned.contains("[chat Bob] [MCC] 🔥 Admin's"), spawned);
        String frame = game.run("render");
        assertTrue(frame.contains("attracted the MASTER OF CHALLENGES in " + x) && frame.contains("[bossbar] MASTER OF CHALLENGES 100%"), frame);
        game.run("join Misty");
        // Misty joins after the spawn and must still be added to the bar.
        assertTrue(barPlayers().containsAll(List.of("Player", "Bob", "Misty")), barPlayers().toString());

        // A live class_1531 exists after the spawn, and none is left after 100 ticks.
        assertTrue(game.game.server().method_30002().entities().stream().anyMatch(e -> e instanceof class_1531 && e.method_5805()));
        game.run("tick 100");
        assertFalse(game.game.server().method_30002().entities().stream().anyMatch(e -> e instanceof class_1531));

        String battle = game.run("use " + master.method_5628());
        assertTrue(battle.contains("The fated match against the Master begins!"), battle);
        // Battling the master sets the first party member to level 100.
        assertEquals(100, Cobblemon.INSTANCE.getStorage().getParty(player).get(0).getLevel());
        game.run("win");
        assertEquals(250, points());
        // One win at 50 percent loss leaves the bar at 50%.
        assertTrue(game.run("render").contains("Resistance: 50%") && game.run("render").contains("[bossbar] MASTER OF CHALLENGES 50%"));

        game.run("use " + master.method_5628());
        String defeated = game.run("win");
        assertTrue(defeated.contains("[Grand Reward] You helped defeat the Master!") && defeated.contains("Bonus: +500 Challenge Points!"), defeated);
        // Splitting on "- Received: " gives one more piece than there are occurrences, so two
        // items were given.
        assertEquals(2, defeated.split("- Received: ").length - 1, defeated);
        // The first win brought points to 250; the second added 750, of which 500 is the bonus.
        assertEquals(1000, points());
        assertTrue(named(MASTER).isEmpty() && barPlayers().isEmpty());
        String after = game.run("render");
        assertTrue(after.contains("The Master of Challenges has been defeated!") && !after.contains("[bossbar]"), after);
    }

    @Test
    void expiryStopAndCooldown() throws Exception {
        game.setConfig("masterEventDurationMinutes", "0");
        game.run("/challenger event master");
        // The duration is 0 minutes, and a 5 ms sleep makes sure the deadline has passed before
        // the tick checks it.
        Thread.sleep(5);
        game.run("tick");
        assertTrue(named(MASTER).isEmpty() && barPlayers().isEmpty());
        assertTrue(game.run("render").contains("The Master of Challenges has vanished into the shadows..."));

        game.setConfig("masterEventDurationMinutes", "30");
        game.run("/challenger event master", "/challenger points set Player 5");
        String stopped = game.run("/challenger event stop");
        assertTrue(stopped.contains("[chat Player] [MCC] The Master of Challenges has been dismissed by an administrator."), stopped);
        assertTrue(named(MASTER).isEmpty() && barPlayers().isEmpty());
        // Points set to 5 stay at 5, so an admin stop pays nothing.
        assertEquals(5, points());

        game.setConfig("masterSpawnChanceBase", "100");
        // With a 100 spawn chance this win still spawns no master, because the earlier spawns put
        // the global cooldown in force; a 0 cooldown lets the next win spawn exactly one.
        validWin();
        assertTrue(named(MASTER).isEmpty());
        game.setConfig("masterGlobalCooldownMinutes", "0");
        assertTrue(validWin().contains("win streak attracted the MASTER OF CHALLENGES"));
        assertEquals(1, named(MASTER).size());
        // Removes the master and its bar after the test.
        game.run("/challenger event stop");
    }
}
