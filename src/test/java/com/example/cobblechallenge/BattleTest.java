/*
 * Drives battle challenges through one shared test game. Setup gives the player a level 12
 * Charmander and a level 30 Pikachu and spawns challenge NPCs. Each test starts a challenge with
 * challenge(), which uses an NPC and clicks the toggles and START BATTLE, then ends it with the
 * game's win, lose or leave command. Streak, points, relic coins and party levels are read back
 * from the server, from the challenge screen's mirrored client fields and from command output. The
 * tests share the party, the NPCs and the player, so a test that empties a party slot refills it
 * before returning, and the disconnect test runs last.
 */
package com.example.cobblechallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.cobblechallenge.client.gui.ChallengeScreen;
import com.example.cobblechallenge.logic.BattleHandler;
import com.example.cobblechallenge.logic.LeaderboardManager;
import com.example.cobblechallenge.network.StartBattlePayload;
import com.example.cobblechallenge.util.CobbleChallengeConfig;
import com.example.cobblechallenge.util.PointManager;
import com.example.cobblechallenge.util.RewardHelper;
import com.example.cobblechallenge.util.StreakManager;
import com.example.cobblechallenge.util.TeamGenerator;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BattleTest {
    /**
     * Species names that must never appear in a generated level 50 team.
     */
    static final Set<String> UNEVOLVED_AT_50 = Set.of("Bulbasaur", "Ivysaur", "Charmander", "Charmeleon", "Pikachu", "Abra", "Kadabra",
            "Gastly", "Haunter", "Magikarp", "Riolu");
    /**
     * Species that must not appear when legendaries are off, and at least one of which must turn
     * up across thirty teams generated with legendaries on.
     */
    static final Set<String> NOT_ORDINARY = Set.of("Mewtwo", "Zapdos", "Mew", "Nihilego");
    static TestGame game;
    /**
     * Captured once in start(), so it still refers to the player after the disconnect test leaves
     * the client's player null.
     */
    static class_3222 player;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        game.setConfig("enableMasterEvent", "false");
        game.run("give charmander level=12", "give pikachu level=30");
        // The loop steps by 20 and stops past 100, so it spawns NPCs at levels 30, 50, 70 and 90.
        // The tests use the first three.
        for (int level = 30; level <= 100; level += 20) game.run("/challenger npc spawn " + level);
        player = class_310.method_1551().field_1724;
    }

    static PlayerPartyStore party() {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    /** at the Challenge NPC of that level: the option toggles, then START */
    static String challenge(int level, String... toggles) {
        // Finds the NPC by its name "Challenge Lv N" and uses it by entity id, so an NPC at that
        // level must already exist. Toggles are clicked in the order given, and the method returns
        // the output of the START click.
        game.run("use " + game.entityNamed("Challenge Lv " + level).method_5628());
        for (String toggle : toggles) game.click(toggle);
        return game.click("START BATTLE");
    }

    static int relicCoins() {
        // Counts the cobblemon:relic_coin items in the player's inventory; tests compare the count
        // before and after a win.
        return player.method_31548().method_18861(net.minecraft.class_7923.field_41178.method_10223(net.minecraft.class_2960.method_60655("cobblemon", "relic_coin")));
    }

    static int streak() {
        // Server-side streak, keyed by the player's uuid.
        return StreakManager.getStreak(player.method_5667());
    }

    @Test
    void startingIsRefusedForAnInvalidLevelASecondChallengeTooSmallPartiesAndAnEmptyParty() {
        int npc = game.entityNamed("Challenge Lv 50").method_5628();
        // Sends the start request directly, bypassing the screen, with level 55, which no NPC or
        // button offers. The refusal appears only once a tick processes the packet.
        ClientPlayNetworking.send(new StartBattlePayload(55, npc, false, false, true, false));
        assertTrue(game.run("tick").contains("Invalid challenge level."));

        // The first call starts a challenge, and the second is refused while that one is active.
        // Lose then ends it, so the next start attempts are not blocked.
        challenge(50);
        assertTrue(challenge(50).contains("You already have an active challenge! Finish it first."));
        game.run("lose");

        Pokemon pikachu = party().get(1);
        // Emptying slot 1 leaves only Charmander, one Pokémon short of what Double needs.
        party().set(1, null);
        assertTrue(challenge(50, "Double").contains("You need at least 2 Pokémon for a Double Battle!"));
        Pokemon charmander = party().get(0);
        // With both slots empty the start fails, and it must not leave an active challenge behind.
        party().set(0, null);
        assertTrue(challenge(50).contains("Failed to start battle."));
        assertFalse(BattleHandler.hasActiveChallenge(player));
        // Puts both members back in their original slots for the tests that follow.
        party().set(0, charmander);
        party().set(1, pikachu);
    }

    @Test
    void startGeneratesTheOpponentsTeamAtTheLevelAndSyncsTheParty() {
        String started = challenge(50, "Max IVs");
        // Level Sync is on and legendaries are off unless toggled, so the label lists both even
        // though only Max IVs was clicked.
        assertTrue(started.contains("VS Challenge Lv 50 - Single, Max IVs, No legendaries, Level Sync ON"), started);
        String battle = game.run("battle", "party");
        // During the battle, level sync shows both party members at the challenge level of 50.
        assertTrue(battle.contains("[Player] Charmander Lv 50") && battle.contains("[party 2] Pikachu Lv 50"), battle);
        // Side 2 is the NPC's team. Each of its six members must be at level 50 and have a Speed
        // IV of 31 from the Max IVs toggle.
        List<Pokemon> team = BattleRegistry.getBattleByParticipatingPlayer(player).getSide2().getTeam();
        assertEquals(6, team.size());
        for (Pokemon p : team) {
            assertTrue(battle.contains("[Challenge Lv 50] " + p.getSpecies().getName() + " Lv 50"), battle);
            assertEquals(31, p.getIvs().get(Stats.SPEED));
        }
        game.run("lose");
        // After the loss, Charmander is back at its own level of 12.
        assertTrue(game.run("party").contains("[party 1] Charmander Lv 12"));
    }

    @Test
    void teamGenerationRules() {
        boolean legendaryWhenAllowed = false;
        // Generation is random, so thirty rounds give each rule many draws and make it likely that
        // a legendary appears at least once when allowed.
        for (int i = 0; i < 30; i++) {
            for (Pokemon p : TeamGenerator.generateRandomTeam(50, false, false)) {
                assertFalse(UNEVOLVED_AT_50.contains(p.getSpecies().getName()), p.toString());
                assertFalse(NOT_ORDINARY.contains(p.getSpecies().getName()), p.toString());
                assertEquals(50, p.getLevel());
            }
            // At level 100 with both flags set, every IV must be 31 and legendaries may appear.
            for (Pokemon p : TeamGenerator.generateRandomTeam(100, true, true)) {
                assertTrue(Arrays.stream(Stats.values()).allMatch(s -> p.getIvs().get(s) == 31));
                legendaryWhenAllowed |= NOT_ORDINARY.contains(p.getSpecies().getName());
            }
        }
        assertTrue(legendaryWhenAllowed);
        // Evolution follows the level: Charmander at 20 must come back as Charmeleon, and Abra at
        // 30 as Kadabra.
        Pokemon low = TeamGenerator.evolveToAppropriateStage(com.cobblemon.mod.common.api.pokemon.PokemonProperties.Companion.parse("charmander level=20").create());
        assertEquals("Charmeleon", low.getSpecies().getName());
        Pokemon trade = TeamGenerator.evolveToAppropriateStage(com.cobblemon.mod.common.api.pokemon.PokemonProperties.Companion.parse("abra level=30").create());
        assertEquals("Kadabra", trade.getSpecies().getName());
    }

    @Test
    void aValidVictoryRaisesTheStreakRecordsItAndPaysCoinsPointsAndMilestones() {
        // Starting from streak 4 makes this win the fifth, which triggers the 5-streak coin bonus,
        // the 10% point bonus and the chat broadcast.
        game.run("/challenger streak set Player 4", "/challenger points set Player 0");
        int coins = relicCoins();
        challenge(70);
        String won = game.run("win");
        assertEquals(5, streak());
        assertEquals(5, ChallengeScreen.currentClientStreak);
        // Only Player holds a level 70 record, since start() created a new game for this class.
        assertEquals(List.of("Player"), LeaderboardManager.getTopTen(70).stream().map(e -> e.name).toList());
        assertTrue(won.contains("[sound] minecraft:ui.toast.challenge_complete") && game.run("render").contains("NEW RECORD: Player reached streak 5 (Lv 70)"));
        assertTrue(won.contains("Your Pokemon levels have been restored!") && won.contains("You received 70 Relic Coins!"), won);
        assertTrue(won.contains("+ 5 Bonus Relic Coins for 5 win streak!") && won.contains("[chat Player] [MCC] Player reached a 5 win streak!"), won);
        // The base is 70 × 1.5 = 105, as calculateReward's figures imply. The 10% bonus gives
        // 115.5, shown as 115.
        assertTrue(won.contains("You earned 115 Challenge Points! (+10% streak bonus) (Total: 115)"), won);
        assertEquals(115, ChallengeScreen.currentClientPoints);
        // 70 coins for the level plus the 5-coin streak bonus.
        assertEquals(75, relicCoins() - coins);
        assertTrue(game.run("party").contains("[party 1] Charmander Lv 12"));
    }

    @Test
    void anInvalidVictoryPaysWithoutStreakAndSaysWhy() {
        // Turning Level Sync off makes this win invalid for the streak.
        game.run("/challenger streak set Player 3", "/challenger points set Player 0");
        challenge(50, "Lv Sync");
        String won = game.run("win");
        // An invalid win leaves the streak at 3 but still pays 50 coins and 50 × 1.5 = 75 points,
        // with no streak bonus.
        assertEquals(3, streak());
        assertTrue(won.contains("You received 50 Relic Coins!") && won.contains("You earned 75 Challenge Points! (Total: 75)"), won);
        assertTrue(won.contains("[!] Streak invalid: Level Sync MUST be ON."), won);
    }

    @Test
    void streakValidityRules() {
        // Each challenge below breaks exactly one rule, so every win reports the reason it doesn't
        // count.
        game.run("/challenger streak set Player 3");
        challenge(30);
        assertTrue(game.run("win").contains("Streak invalid: Level MUST be 50 or higher."));
        challenge(50, "Max IVs");
        assertTrue(game.run("win").contains("Streak invalid: Max IVs MUST be OFF (Random IVs)."));
        challenge(50, "Legends");
        assertTrue(game.run("win").contains("Streak invalid: Legendaries MUST be OFF."));
        // An invalid defeat does not reset the streak either, so it stays at 3.
        challenge(50, "Max IVs");
        game.run("lose");
        assertEquals(3, streak());
    }

    @Test
    void rewardAndBonusArithmetic() {
        // The base reward is 1.5 times the level: 10 gives 15 and 100 gives 150.
        assertEquals(15, RewardHelper.calculateReward(10));
        assertEquals(150, RewardHelper.calculateReward(100));
        // The streak bonus rises in steps. At 4 there is none (75), at 12 it is +20% (90), and at
        // 40 it is +50%, where 112.5 is cut to 112.
        assertEquals(75, RewardHelper.calculateRewardWithStreak(50, 4));
        assertEquals(90, RewardHelper.calculateRewardWithStreak(50, 12));
        assertEquals(112, RewardHelper.calculateRewardWithStreak(50, 40));
        // The expected prices fit 15% off at streak 17 (212.5 rounded to 213) and 25% off at 99
        // (187.5 rounded to 188), with no discount at 4.
        assertEquals(213, CobbleChallengeConfig.getDiscountedPrice(250, 17));
        assertEquals(188, CobbleChallengeConfig.getDiscountedPrice(250, 99));
        assertEquals(250, CobbleChallengeConfig.getDiscountedPrice(250, 4));
    }

    @Test
    void aValidDefeatResetsThePositiveStreak() {
        // A valid challenge at 50 with default options, so losing resets streak 6 to 0 and
        // announces the loss.
        game.run("/challenger streak set Player 6");
        challenge(50);
        String lost = game.run("lose");
        assertTrue(lost.contains("Your Pokemon levels have been restored!") && lost.contains("--- DEFEAT! ---"), lost);
        assertTrue(lost.contains("You lost the Level 50 challenge. Better luck next time!"), lost);
        assertTrue(lost.contains("[chat Player] [MCC] Player lost their streak of 6 wins!"), lost);
        assertEquals(0, ChallengeScreen.currentClientStreak);
        assertEquals(0, streak());
    }

    @Test
    void shopServicesChangeTheFirstPartyPokemonOrAreRefused() throws Exception {
        // Only the services tab is enabled, and the screen opened by /challenger shop stays open
        // for all the clicks below.
        game.setConfig("enabledShopTabs", "[\"services\"]");
        game.run("/challenger streak set Player 0", "/challenger points set Player 40000", "/challenger shop");
        Pokemon first = party().get(0);
        // Gives an Attack EV so that Reset EVs has something to clear.
        first.getEvs().set(Stats.ATTACK, 100);
        game.click("Max IVs");
        game.click("Reset EVs");
        // 40000 minus 5000 for Max IVs, 1000 for Reset EVs and 25000 for Shinyfy leaves the 9000
        // checked below.
        assertTrue(game.click("Shinyfy").contains("Service applied: Shinyfy for 25000 Pts!"));
        assertTrue(game.run("party").contains("[party 1] Charmander Lv 12 shiny IVs 31/31/31/31/31/31 EVs 0/0/0/0/0/0"));
        assertEquals(9000, ChallengeScreen.currentClientPoints);

        game.run("/challenger points set Player 30000");
        // Points are refilled so that the refusal comes from the already-shiny check, not from the
        // balance.
        assertTrue(game.click("Shinyfy").contains("This Pokémon is already Shiny!"));
        party().set(0, null);
        assertTrue(game.click("Max IVs").contains("No Pokémon in your first party slot!"));
        party().set(0, first);
        // 10 points is below the 1000 that Reset EVs costs.
        game.run("/challenger points set Player 10");
        assertTrue(game.click("Reset EVs").contains("Not enough points! You need 1000 Pts."));
        game.run("/challenger points set Player 30000");
        party().get(1).setShiny(false);
        // Refused services charge nothing, so the balance is still the 30000 just set.
        assertEquals(30000, PointManager.getPoints(player.method_5667()));
        class_310.method_1551().method_1507(null);
    }

    @Test @Order(Integer.MAX_VALUE)
    void disconnectingDuringAValidChallengeRestoresLevelsAndResetsTheStreak() {
        // Streak 2 with a valid default challenge, so leaving counts as losing it.
        game.run("/challenger streak set Player 2");
        challenge(50);
        // The sync raised Charmander from 12 to 50 for the battle.
        assertEquals(50, party().get(0).getLevel());
        // Leaving mid-challenge must restore party levels, reset the streak, clear the active
        // challenge and leave the client without a player.
        game.run("leave");
        assertEquals(12, party().get(0).getLevel());
        assertEquals(0, streak());
        assertFalse(BattleHandler.hasActiveChallenge(player));
        assertNull(class_310.method_1551().field_1724);
        assertNotNull(player);
    }
}
