/*
 * Checks the client side of the mod in one shared game: which screens the NPCs open, what the
 * challenge, shop, leaderboard and announcement screens draw, which sounds they play, and how the
 * shop charges. Tests drive the game with run() for console commands and frames and with click()
 * for buttons, picked by label or index. They read back the open screen, the client's mirrored
 * points and the captured output. Setup writes a leaderboard file before the game starts so the
 * leaderboard test has entries. The monthly reset test runs its own games in fresh directories
 * through runProcess.
 */
package com.example.cobblechallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cobblechallenge.client.gui.ChallengeScreen;
import com.example.cobblechallenge.client.gui.ChallengeShopScreen;
import com.example.cobblechallenge.client.gui.CircleButtonWidget;
import com.example.cobblechallenge.client.gui.LeaderboardScreen;
import com.example.cobblechallenge.client.gui.NeonSwitchWidget;
import com.example.cobblechallenge.client.gui.NeonUIUtils;
import com.example.cobblechallenge.entity.ChallengeNpcEntity;
import com.example.cobblechallenge.network.ModNetworking;
import com.example.cobblechallenge.util.PointManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * The client instance shared by all tests; its open screen and player are read throughout.
     */
    static final class_310 CLIENT = class_310.method_1551();
    /**
     * Config value that enables only the Poké Ball and gacha tabs, used by the shop and music
     * tests.
     */
    static final String GACHA_TABS = "[\"pokeballs\", \"gacha\"]";
    static TestGame game;

    @BeforeAll
    static void start() throws Exception {
        Path dir = TestGame.newGameDir();
        Files.createDirectories(dir.resolve("config"));
        // The level 100 board holds Red (30), Blue (20) and the player (5), so the player ranks
        // third; the level 50 board holds only Gold (9). The player's uuid comes from uuidOf so
        // that the entry matches the player who joins.
        Files.writeString(dir.resolve("config/leaderboard.json"), "{\"100\": [{\"uuid\": \"a\", \"name\": \"Red\", \"streak\": 30},"
                + " {\"uuid\": \"b\", \"name\": \"Blue\", \"streak\": 20}, {\"uuid\": \"" + TestGame.uuidOf("Player") + "\", \"name\": \"Player\", \"streak\": 5}],"
                + " \"50\": [{\"uuid\": \"c\", \"name\": \"Gold\", \"streak\": 9}]}");
        game = TestGame.start(dir);
    }

    /**
     * Uses the NPC with exactly this name, by its entity id, and returns the command output.
     */
    static String use(String npcName) {
        return game.run("use " + game.entityNamed(npcName).method_5628());
    }

    static class_3222 player() {
        return CLIENT.field_1724;
    }

    @Test
    void useOpensTheChallengeScreenForChallengeAndCobblemonNpcsButNotTheMaster() {
        // Spawns a challenger with no level, one set to level 50, and an NPC of type
        // veteran_blaze.
        game.run("/challenger npc spawn", "/challenger npc spawn 50", "npc cobble_challenge:veteran_blaze");
        use("The Challenger");
        assertTrue(game.run("screen").contains("\"Lv 100\""));
        use("Challenge Lv 50");
        String fixed = game.run("screen", "render");
        // An NPC set to one level shows that level's title and no level buttons.
        assertTrue(fixed.contains("LEVEL 50 CHALLENGE") && !fixed.contains("\"Lv 10\""), fixed);
        CLIENT.method_1507(null);
        // The veteran_blaze NPC must open the same level 50 screen.
        use("Veteran Blaze");
        assertTrue(game.run("render").contains("LEVEL 50 CHALLENGE"));

        CLIENT.method_1507(null);
        game.run("/challenger event master");
        // While the master event runs, using the master NPC opens no screen.
        use("§6§lMASTER OF CHALLENGES");
        assertNull(CLIENT.field_1755);
        // Stops the event so that later tests don't meet the master NPC.
        game.run("/challenger event stop");
    }

    @Test
    void challengeScreenPicksALevelAndOptionsThenStartSendsThemAndCloses() {
        // The points 321 and streak 7 set here must appear in the frame rendered below.
        game.run("/challenger points set Player 321", "/challenger streak set Player 7", "/challenger npc spawn");
        use("The Challenger");
        // With no level picked, the start button posts nothing to chat and the screen stays open.
        assertFalse(game.click("Select a level first").contains("[chat"));
        assertTrue(CLIENT.field_1755 instanceof ChallengeScreen);

        game.click("Lv 70");
        String frame = game.run("screen", "render");
        assertTrue(frame.contains("\"✦ Lv 70\"") && frame.contains("\"⚔ START BATTLE ⚔\""), frame);
        // Level 70 pays 70 relic coins and is rated four stars out of five.
        assertTrue(frame.contains("★ Reward: 70 Relic Coins ★") && frame.contains("★★★★☆ Very Hard"), frame);
        assertTrue(frame.contains("WIN STREAK: 7") && frame.contains("Points Shop : 321"), frame);

        game.click("Max IVs");
        game.click("Legends");
        // Level Sync starts on, so one click turns it off, as its ✘ label shows. The other three
        // toggles start off.
        game.click("Lv Sync");
        game.click("Double");
        String labels = game.run("screen");
        assertTrue(labels.contains("\"✔ Max IVs\"") && labels.contains("\"✔ Legends\"") && labels.contains("\"✘ Lv Sync\"") && labels.contains("\"✔ Double\""), labels);
        // Turns Double back off, so the battle starts as Single.
        game.click("Double");

        String started = game.click("START BATTLE");
        assertNull(CLIENT.field_1755);
        assertTrue(started.contains("Challenge Level 70 (Single Battle) accepted!"), started);
        // The label ends after the legendaries part: Level Sync, now off, is not listed.
        assertTrue(started.contains("VS The Challenger - Single, Max IVs, Legendaries allowed\n"), started);
    }

    @Test
    void shopAndTrophyButtonsOpenTheirScreensAndBackReturns() {
        game.run("/challenger npc spawn");
        use("The Challenger");
        // The cart button opens the shop and the trophy button the leaderboard. Each screen's back
        // button must return to the challenge screen.
        game.click("🛒");
        assertTrue(CLIENT.field_1755 instanceof ChallengeShopScreen);
        game.click("BACK TO MENU");
        assertTrue(CLIENT.field_1755 instanceof ChallengeScreen);
        game.click("🏆");
        assertTrue(CLIENT.field_1755 instanceof LeaderboardScreen);
        game.click("BACK");
        assertTrue(CLIENT.field_1755 instanceof ChallengeScreen);
    }

    @Test
    void shopPricesPurchasesAndMysteryBoxRules() throws Exception {
        game.setConfig("enabledShopTabs", GACHA_TABS);
        // Streak 10 takes 10% off: the Poké Ball price drops from 50 to 45, and the tooltip still
        // shows the original price.
        game.run("/challenger streak set Player 10", "/challenger points set Player 100", "/challenger shop");
        // The frame is rendered with the coordinates 245, 130, and the Original Price tooltip must
        // appear in it.
        String shop = game.run("screen", "render 245 130");
        // Counts the "24x24" entries in the frame; split returns one more piece than there are
        // matches.
        assertEquals(2, shop.split("24x24").length - 1, shop);
        assertTrue(shop.contains("\"Buy: 45\"") && shop.contains("[tooltip] Original Price: 50"), shop);

        // Five Poké Balls for 45 leave 100 − 45 = 55 points.
        assertTrue(game.click("Buy: 45").contains("You bought 5x Poké Ball for 45 Pts!"));
        assertEquals(55, PointManager.getPoints(player().method_5667()));
        assertTrue(game.run("inv").contains("cobblemon:poke_ball x5"));
        // Great Balls cost 90 after the discount, more than the 55 left, so the purchase is
        // refused and nothing is charged.
        assertTrue(game.click("Buy: 90").contains("Not enough points! You need 90 Pts for Great Ball."));
        assertEquals(55, ChallengeScreen.currentClientPoints);

        // Fills all 36 inventory slots with full stacks of chests so that the Great Balls bought
        // next cannot fit and must land on the ground.
        for (int i = 0; i < 36; i++) player().method_31548().method_7394(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("chest")), 64));
        game.run("/challenger points set Player 90");
        game.click("Buy: 90");
        assertTrue(game.run("inv").contains("[ground] cobblemon:great_ball x5"));

        // The Master Ball has weight 0 and Rare Candy has weight 5, so Rare Candy in a quantity of
        // 2 is the only possible draw and the outcome is certain.
        game.setConfig("gachaRewards", "[{\"id\": \"cobblemon:master_ball\", \"name\": \"Master Ball\", \"weight\": 0, \"minQty\": 1, \"maxQty\": 1},"
                + " {\"id\": \"cobblemon:rare_candy\", \"name\": \"Rare Candy\", \"weight\": 5, \"minQty\": 2, \"maxQty\": 2}]");
        game.run("/challenger points set Player 1000", "/challenger shop");
        // Clicks the element at index 3, the tab that holds the Mystery Box; the music test shows
        // the same click switching to the mystery music.
        game.click(3);
        String won = game.click("Buy Mystery Box");
        assertTrue(won.contains("GACHA! You won 2x Rare Candy!"), won);
        // The box costs 250, so 1000 − 250 = 750.
        assertEquals(750, ChallengeScreen.currentClientPoints);
        assertTrue(game.run("render").contains("WON: 2x Rare Candy") && game.run("render").contains("Player WON A RARE CANDY!"));

        // An empty list, a total weight of 0 and an unknown item each fail. None of them changes
        // the balance, which stays at 750, and the last one reports a refund.
        game.setConfig("gachaRewards", "[]");
        assertTrue(game.click("Buy Mystery Box").contains("No gacha rewards configured."));
        game.setConfig("gachaRewards", "[{\"id\": \"cobblemon:potion\", \"name\": \"Potion\", \"weight\": 0, \"minQty\": 1, \"maxQty\": 1}]");
        assertTrue(game.click("Buy Mystery Box").contains("Total gacha weight is 0."));
        game.setConfig("gachaRewards", "[{\"id\": \"cobblemon:no_such_item\", \"name\": \"Nothing\", \"weight\": 50, \"minQty\": 1, \"maxQty\": 1}]");
        assertTrue(game.click("Buy Mystery Box").contains("your points have been refunded."));
        assertEquals(750, PointManager.getPoints(player().method_5667()));
        CLIENT.method_1507(null);
    }

    @Test
    void eachScreenDrawsItsDarkBackgroundOnceBeneathTheRest() {
        // The drafter is spawned for the last screen in the list.
        game.run("/challenger npc spawn", "/challenger npc spawn draft");
        use("The Challenger");
        List<String> screens = new ArrayList<>();
        // Records each screen before clicking its button: challenge, shop, challenge, leaderboard.
        // BACK then returns to the challenge screen, which is not recorded again.
        for (String button : new String[] {"🛒", "BACK TO MENU", "🏆", "BACK"}) {
            screens.add(CLIENT.field_1755.getClass().getSimpleName() + " " + backgroundFills());
            game.click(button);
        }
        use("The Drafter");
        screens.add(CLIENT.field_1755.getClass().getSimpleName() + " " + backgroundFills());
        // Every screen must paint exactly one dark full-screen fill, and it must be the first
        // fill, at index 0.
        assertEquals(List.of("ChallengeScreen [0]", "ChallengeShopScreen [0]", "ChallengeScreen [0]", "LeaderboardScreen [0]", "DraftScreen [0]"), screens);
        CLIENT.method_1507(null);
    }

    /** where, among the fills of a frame of the open screen, the full-screen dark ones are */
    static List<Integer> backgroundFills() {
        List<Integer> dark = new ArrayList<>();
        // Renders one frame into a context that overrides the fill call and numbers every fill in
        // the order drawn.
        CLIENT.field_1755.method_25394(new class_332() {
            int index;
            @Override public void method_25294(int x1, int y1, int x2, int y2, int color) {
                // Only a fill from (0, 0) to (640, 360) in 0x99000000 counts as the dark
                // background; every other fill only advances the index.
                if (x1 == 0 && y1 == 0 && x2 == 640 && y2 == 360 && color == 0x99000000) dark.add(index);
                index++;
            }
        }, 0, 0, 0);
        return dark;
    }

    @Test
    void shopMusicFollowsTheTabsTheMuteButtonAndBack() throws Exception {
        game.setConfig("enabledShopTabs", GACHA_TABS);
        game.run("/challenger npc spawn");
        use("The Challenger");
        // Opening the shop starts the shop music, and tab 3 swaps it for the mystery music.
        assertTrue(game.click("🛒").contains("[sound] cobble_challenge:shop_music"));
        String tab = game.click(3);
        assertTrue(tab.contains("[sound] stop cobble_challenge:shop_music") && tab.contains("[sound] cobble_challenge:mystery_music"), tab);
        // The mute button stops the playing track, and the unmute button starts it again.
        assertTrue(game.click("🔊").contains("[sound] stop cobble_challenge:mystery_music"));
        assertTrue(game.click("🔇").contains("[sound] cobble_challenge:mystery_music"));
        // Going back stops the music and returns to the challenge screen.
        String back = game.click("BACK TO MENU");
        assertTrue(back.contains("[sound] stop cobble_challenge:mystery_music") && CLIENT.field_1755 instanceof ChallengeScreen, back);
        // Searches the whole captured output for failures to play or find a sound.
        assertFalse(TestGame.output().contains("Unable to play") || TestGame.output().contains("does not exist"));
    }

    @Test
    void leaderboardTabsShowTheEntriesAndRankTheServerSends() {
        game.run("/challenger npc spawn");
        use("The Challenger");
        game.click("🏆");
        String hundred = game.run("render");
        // The level 100 tab shows Red first with 30 wins and ranks the player third.
        assertTrue(hundred.contains("✦ 1") && hundred.contains("Red") && hundred.contains("30 Wins") && hundred.contains("Rang #3"), hundred);
        game.click("50");
        String fifty = game.run("render");
        // On the level 50 tab only Gold is listed, and the player, absent from that board, shows
        // as outside the top ten.
        assertTrue(fifty.contains("Gold") && fifty.contains("9 Wins") && fifty.contains("Rang #> 10") && !fifty.contains("Red"), fifty);
        // The leaderboard screen must have seven child elements.
        assertEquals(7, CLIENT.field_1755.method_25396().size());
        CLIENT.method_1507(null);
    }

    @Test
    void monthlyResetClearsTheBoardsOnceWhenTheMonthChanges() throws Exception {
        Path dir = TestGame.newGameDir();
        // The first run only quits, leaving a default config on disk to edit.
        TestGame.runProcess(dir, "quit");
        Path config = dir.resolve("config/cobble_challenge.json"), board = dir.resolve("config/leaderboard.json");
        // Turns the monthly reset on before the board gets any entries.
        Files.writeString(config, Files.readString(config).replace("\"enableMonthlyLeaderboardReset\": false", "\"enableMonthlyLeaderboardReset\": true"));
        String entries = "{\"50\": [{\"uuid\": \"a\", \"name\": \"Red\", \"streak\": 3}]}";
        Files.writeString(board, entries);
        // With no reset recorded for this month, the second run must empty the board and store the
        // current month as the month's name, an underscore and the year.
        TestGame.runProcess(dir, "quit");
        assertFalse(Files.readString(board).contains("Red"));
        String month = LocalDate.now().getMonth().name() + "_" + LocalDate.now().getYear();
        assertTrue(Files.readString(config).contains("\"lastLeaderboardReset\": \"" + month + "\""));

        Files.writeString(board, entries);
        // The third run happens in the same month, so it leaves the rewritten board alone.
        TestGame.runProcess(dir, "quit");
        assertTrue(Files.readString(board).contains("Red"));
    }

    @Test
    void announcementsShowTheirBannerFadeAndEndWithTheToastSound() throws Exception {
        game.setConfig("announcementDisplayTicks", "40");
        // Output is read from this offset on, so only this broadcast's sound counts.
        int from = TestGame.output().length();
        ModNetworking.broadcastAnnouncement("Hello trainers", true, game.game.server());
        assertTrue(TestGame.output().substring(from).contains("[sound] minecraft:ui.toast.challenge_complete"));
        assertTrue(game.run("render").contains("Hello trainers\n"));
        game.run("tick 36");
        // After 36 ticks, with 4 of the 40 left, the banner is drawn faded at alpha 102.
        assertTrue(game.run("render").contains("Hello trainers (alpha 102)"));
        game.run("tick 4");
        // Once all 40 ticks have passed, the banner is gone.
        assertFalse(game.run("render").contains("Hello trainers"));
    }

    @Test
    void entitiesShowEachNpcsSkin() {
        // Spawns one NPC for each level from 10 to 100, then a second Lv 40, a challenger without
        // a level, the drafter and the master.
        for (int level = 10; level <= 100; level += 10) game.run("/challenger npc spawn " + level);
        game.run("/challenger npc spawn 40", "/challenger npc spawn", "/challenger npc spawn draft", "/challenger event master");
        ((ChallengeNpcEntity) game.entityNamed("Challenge Lv 40")).setFixedLevel(47);
        String out = game.run("entities");
        game.run("/challenger event stop");
        // Each of the ten skins must be found in the entity listing.
        for (String skin : new String[] {"scout_theo", "cadet_mira", "ranger_luna", "ace_kai", "veteran_blaze", "elite_serene",
                "master_seth", "champion_echo", "grand_atlas", "champion_atlas"}) {
            assertTrue(out.contains("textures/npcs/" + skin + "/" + skin + ".png (found)"), skin);
        }
        // The NPC set to 47, a level that is not a multiple of ten, must still resolve to an
        // existing skin, here veteran_blaze.
        assertTrue(out.contains("\"Challenge Lv 47\" at (0.5, 64.0, 0.5) texture cobble_challenge:textures/npcs/veteran_blaze/veteran_blaze.png (found)"), out);
        assertTrue(out.contains("\"The Challenger\" at (0.5, 64.0, 0.5) texture cobble_challenge:textures/entity/challenge_npc.png (found)"), out);
        assertTrue(out.contains("textures/npcs/master_of_challenges/master.png (found)") && out.contains("textures/entity/draft_npc.png (found)"), out);
        // No NPC may point at a texture file that doesn't exist.
        assertFalse(out.contains("(missing)"), out);
    }

    @Test
    void neonSwitchFlipsCallsBackAndClicksAndTheControlsDrawWithTheirTextures() {
        List<Boolean> states = new ArrayList<>();
        // The switch starts off and reports every new state to the list.
        NeonSwitchWidget toggle = NeonSwitchWidget.create(class_2561.method_43470("Music"), false, states::add).dimensions(10, 10, 120, 26).build();
        int from = TestGame.output().length();
        // Two clicks flip it on and then off, and each click plays the switch sound exactly once.
        toggle.method_25402(20, 20, 0);
        toggle.method_25402(20, 20, 0);
        assertEquals(List.of(true, false), states);
        assertEquals(2, TestGame.output().substring(from).split("\\[sound\\] cobble_challenge:switch_click").length - 1);

        // Draws a switch, a circle button and a neon panel into a plain context; every texture
        // they use must exist.
        class_332 context = new class_332();
        toggle.method_25394(context, 20, 20, 0);
        CircleButtonWidget.create(50, class_2561.method_43470("50"), b -> {}).dimensions(0, 0, 34).build().method_25394(context, 0, 0, 0);
        NeonUIUtils.drawNeonPanel(context, 0, 0, 200, 100, 0);
        assertFalse(TestGame.output().substring(from).contains("Missing texture"));
    }
}
