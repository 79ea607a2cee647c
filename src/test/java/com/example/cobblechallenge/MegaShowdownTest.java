/*
 * Checks the battle gimmicks that challenge trainers get when the host starts with the
 * mega_showdown mod. One test reads a full level-100 challenge from the "battle" listing. The
 * other calls ShowdownBridge.createGimmicks directly on teams from TeamGenerator. The asserted
 * tiers are a mega_showdown held item from level 50, a tera type on one member from 80, and
 * dynamax with gmax on the last slot at 100. With enableMegaShowdown off, nothing is given.
 */
package com.example.cobblechallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.cobblechallenge.logic.ShowdownBridge;
import com.example.cobblechallenge.util.TeamGenerator;
import com.gitlab.srcmc.rctapi.api.models.Gimmicks;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerBag;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MegaShowdownTest {
    static TestGame game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start("--mods", "mega_showdown");
        game.setConfig("enableMasterEvent", "false");
    }

    static long held(Pokemon[] team) {
        // Counts members with a non-empty held item whose registry id, from
        // class_7923.field_41178, has the namespace mega_showdown.
        return Arrays.stream(team).filter(p -> !p.heldItem().method_7960()
                && class_7923.field_41178.method_10221(p.heldItem().method_7909()).method_12836().equals("mega_showdown")).count();
    }

    @Test
    void aLevel100ChallengeGetsAMegaStoneOrZCrystalATeraTypeAndDynamaxOnTheLastSlot() {
        game.run("give snorlax level=5", "/challenger npc spawn 100");
        game.run("use " + game.entityNamed("Challenge Lv 100").method_5628());
        game.click("START BATTLE");
        // Keeps only the trainer's lines, which are prefixed with its name, one per opponent.
        String[] opponents = game.run("battle").lines().filter(l -> l.startsWith("[Challenge Lv 100]")).toArray(String[]::new);
        assertEquals(6, opponents.length);
        assertTrue(opponents[5].endsWith("dynamax, gmax"), opponents[5]);
        assertEquals(1, Arrays.stream(opponents).filter(l -> l.contains("held mega_showdown:")).count());
        assertEquals(1, Arrays.stream(opponents).filter(l -> l.contains("gimmicks tera ")).count());
        // Losing ends the challenge started above.
        game.run("lose");
    }

    @Test
    void gimmickTiers() throws Exception {
        // Each level sits in a different tier: at 80, for example, one item and one tera are
        // expected, but no dynamax on the last slot.
        for (int level : new int[] {40, 50, 80, 100}) {
            Pokemon[] team = TeamGenerator.generateRandomTeam(level, false, false);
            TrainerNPC.GimmicksMap map = ShowdownBridge.createGimmicks(team, level, new TrainerBag());
            assertEquals(level >= 50 ? 1 : 0, held(team), "level " + level);
            assertEquals(level >= 80 ? 1 : 0, Arrays.stream(team).filter(p -> map.of(p).tera() != null).count(), "level " + level);
            Gimmicks last = map.of(team[team.length - 1]);
            assertEquals(level >= 100, last.dynamax() && last.gmax(), "level " + level);
        }
        Pokemon mime = new Species("Mr. Mime", List.of("psychic", "fairy"), new int[] {40, 45, 65, 100, 120, 90}, Set.of(), List.of("confusion")).create(50);
        ShowdownBridge.createGimmicks(new Pokemon[] {mime}, 50, new TrainerBag());
        // A psychic/fairy species at level 50 must end up holding mega_showdown:psychium_z.
        assertEquals("mega_showdown:psychium_z", class_7923.field_41178.method_10221(mime.heldItem().method_7909()).toString());
        game.setConfig("enableMegaShowdown", "false");
        Pokemon[] team = TeamGenerator.generateRandomTeam(100, true, true);
        TrainerNPC.GimmicksMap map = ShowdownBridge.createGimmicks(team, 100, new TrainerBag());
        assertEquals(0, held(team));
        // Even at level 100 with both flags set, every member gets Gimmicks.NONE once the option
        // is off.
        assertTrue(Arrays.stream(team).allMatch(p -> map.of(p) == Gimmicks.NONE));
    }
}
