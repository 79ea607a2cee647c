/*
 * Drives the draft challenge through one booted game that all tests share. Talking to the Drafter
 * opens a DraftScreen, and its rendered frame is scraped for three card names. Clicks at a fixed
 * point pick a card in each of six rounds, and "win" or "lose" then checks the restored party, the
 * rewards and the saved streak and points. Setup disables the master event, gives a level-12
 * Charmander and a level-30 Pikachu, spawns the Drafter and sets the streak to 4.
 * aLostDraftGivesTheOriginalPartyBackInItsOwnSlots moves party slots and puts them back before it
 * ends.
 */
package com.example.cobblechallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.cobblechallenge.client.gui.DraftScreen;
import com.example.cobblechallenge.network.SelectDraftPickPayload;
import com.example.cobblechallenge.util.PointManager;
import com.example.cobblechallenge.util.StreakManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DraftTest {
    static final class_310 CLIENT = class_310.method_1551();
    /**
     * Matches one text line drawn at y 95 with any x; "[text 120,95] Eevee\n" yields Eevee. Names
     * come back in frame order, and every such line in the frame is collected.
     */
    static final Pattern CARD = Pattern.compile("\\[text \\d+,95\\] (\\w+)\n");
    static TestGame game;
    static class_3222 player;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        game.setConfig("enableMasterEvent", "false");
        // The streak is set to 4 here, and the victory test expects it still at 4 after a draft
        // win.
        game.run("give charmander level=12", "give pikachu level=30", "/challenger npc spawn draft", "/challenger streak set Player 4");
        // The local player whose Cobblemon party and UUID the tests read.
        player = CLIENT.field_1724;
    }

    static PlayerPartyStore party() {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    static String useDrafter() {
        // Uses the Drafter by the value method_5628 gives; entityNamed throws when no entity
        // carries that name.
        return game.run("use " + game.entityNamed("The Drafter").method_5628());
    }

    static List<String> cardNames(String frame) {
        List<String> names = new ArrayList<>();
        for (Matcher m = CARD.matcher(frame); m.find(); ) names.add(m.group(1));
        return names;
    }

    @Test
    void theWholeDraftThroughToVictory() {
        useDrafter();
        // field_1755 must hold a DraftScreen once the Drafter is used, and it is null after the
        // last pick.
        assertTrue(CLIENT.field_1755 instanceof DraftScreen);
        String frame = game.run("render");
        List<String> names = cardNames(frame);
        assertEquals(3, names.size(), frame);
        // Three cards, and no species appears twice.
        assertEquals(3, names.stream().distinct().count(), frame);
        assertTrue(frame.contains("Drafting: Round 1 / 6") && frame.contains("cobblemon.type.") && frame.contains("Moves"), frame);
        Species first = PokemonSpecies.getByName(names.get(0));
        // Level-100 HP with 31 IVs and no EVs is (2·base + 31) + 100 + 10; for example, a base of
        // 45 gives 90 + 31 + 110 = 231.
        int hp = (2 * first.getBaseStat(Stats.HP) + 31) + 110;
        assertTrue(frame.contains("] HP:\n") && frame.contains("] " + hp + "\n"), frame);
        assertTrue(frame.contains("] " + first.getDefaultMoves().get(0).getDisplayName().getString() + "\n"), frame);

        List<String> picks = new ArrayList<>();
        for (int round = 1; round <= 6; round++) {
            // The pick is recorded before clicking because 180,150 is taken to hit the first card;
            // the party is later compared with these names in order.
            picks.add(cardNames(game.run("render")).get(0));
            String out = game.run("click 180 150");
            // Rounds 1 to 5 advance the header, and only the sixth click prints the start message.
            if (round < 6) assertTrue(game.run("render").contains("Drafting: Round " + (round + 1) + " / 6"));
            else assertTrue(out.contains("The Ultimate Challenge begins!"), out);
        }
        assertNull(CLIENT.field_1755);
        // The six picks fill party slots 0 to 5 in pick order, each at level 100.
        for (int i = 0; i < 6; i++) {
            assertEquals(picks.get(i), party().get(i).getSpecies().getName());
            assertEquals(100, party().get(i).getLevel());
        }

        String won = game.run("win");
        assertTrue(won.contains("Your original team has been restored!") && won.contains("You received 150 Relic Coins!"), won);
        assertTrue(won.contains("You earned 225 Challenge Points!") && won.contains("DRAFT CHAMPION!"), won);
        assertTrue(game.run("render").contains("Player HAS CONQUERED THE ULTIMATE CHALLENGE!"));
        // (?s) lets .* cross lines, and the trailing [^\[]* forbids any further "[" line, so
        // exactly these two members remain.
        assertTrue(game.run("party").matches("(?s)\\[party 1\\] Charmander Lv 12.*\\[party 2\\] Pikachu Lv 30[^\\[]*"));
        assertEquals(4, StreakManager.getStreak(player.method_5667()));
        // 225 is the whole point total, since no points were earned before this win in this game.
        assertEquals(225, PointManager.getPoints(player.method_5667()));
    }

    @Test
    void aLostDraftGivesTheOriginalPartyBackInItsOwnSlots() {
        // Pikachu moves to slot 3 and slot 1 is emptied, so the restore must keep the gaps rather
        // than pack the party.
        party().set(3, party().get(1));
        party().set(1, null);
        useDrafter();
        for (int round = 1; round <= 6; round++) game.run("click 180 150");
        // Slot 5 at level 100 shows the drafted team filled all six slots.
        assertEquals(100, party().get(5).getLevel());
        assertTrue(game.run("lose").contains("Your original team has been restored!"));
        assertEquals("Charmander", party().get(0).getSpecies().getName());
        assertEquals("Pikachu", party().get(3).getSpecies().getName());
        assertTrue(party().get(1) == null && party().get(2) == null && party().get(4) == null);
        // Pikachu goes back to slot 1, because other tests match a party of Charmander then
        // Pikachu.
        party().set(1, party().get(3));
        party().set(3, null);
    }

    @Test
    void pickErrors() {
        useDrafter();
        DraftScreen screen = (DraftScreen) CLIENT.field_1755;
        // 180,150 is handled as a pick and advances to round 2; 320,150 is not handled and changes
        // nothing.
        assertTrue(screen.method_25402(180, 150, 0));
        assertFalse(screen.method_25402(320, 150, 0));
        assertTrue(game.run("render").contains("Drafting: Round 2 / 6"));

        // Index 7 is past the three offered cards; the server's error only shows after a tick.
        ClientPlayNetworking.send(new SelectDraftPickPayload(7));
        assertTrue(game.run("tick").contains("Selection error: expired or invalid options."));
        // After the error, even a click on a card is refused with the same message.
        assertTrue(game.run("click 180 150").contains("Selection error: expired or invalid options."));
        Pokemon kept = party().get(0);
        assertEquals("Charmander", kept.getSpecies().getName());
        // method_1507(null) leaves no DraftScreen open for the other tests.
        CLIENT.method_1507(null);
    }

    @Test
    void theDrafterIsRefusedDuringARunningChallenge() {
        game.run("/challenger npc spawn 50");
        game.run("use " + game.entityNamed("Challenge Lv 50").method_5628());
        // Starts the level-50 challenge with the Max IVs option, so a challenge is running when
        // the Drafter is used.
        game.click("Max IVs");
        game.click("START BATTLE");
        assertTrue(useDrafter().contains("You already have an active challenge! Finish it first."));
        assertFalse(CLIENT.field_1755 instanceof DraftScreen);
        // Losing ends that challenge, and the party check shows the original two members came
        // back.
        game.run("lose");
        assertTrue(game.run("party").matches("(?s)\\[party 1\\] Charmander Lv 12.*\\[party 2\\] Pikachu Lv 30[^\\[]*"));
    }
}
