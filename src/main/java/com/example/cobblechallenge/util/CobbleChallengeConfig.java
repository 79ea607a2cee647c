/*
 * Keeps the mod's settings as mutable static fields with built-in defaults, including shop,
 * mystery box and master reward tables filled in by a static initializer. load() parses
 * cobble_challenge.json from the Fabric config directory and overwrites only the fields whose keys
 * are present. It then calls save(), which rewrites the file with every key and its _comment_
 * notes. When the file is missing, load() only writes the current values. A failed parse sets
 * loadFailed, and save() then does nothing until a later load() succeeds, so a file that failed to
 * parse is not overwritten. getDiscountedPrice() reads the two streak flags to price items.
 */
package com.example.cobblechallenge.util;

import com.example.cobblechallenge.CobbleChallengeMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Every member is static, so there is one shared configuration per class loader. load() can be
 * called again to re-read the file, and any field not named in the file keeps the value it had
 * before that call, which is not necessarily its default.
 */
public class CobbleChallengeConfig {
    /**
     * Pretty printing makes the written file indented and readable. The same instance turns the
     * three item lists into JSON trees, parses them back, and writes the final object.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class initializes, so FabricLoader must already be available the
     * first time any member here is touched; load() and save() both use this one path.
     */
    private static final File CONFIG_FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "cobble_challenge.json");
    /**
     * Set while the file fails to load, so save() leaves it for the user to fix instead of
     * overwriting it with defaults.
     */
    private static boolean loadFailed = false;
    
    /**
     * load() and save() store each scalar setting under a string key equal to its field name. The
     * two key strings for a setting must be kept in step, or a saved value will not be read back.
     */
    public static boolean enableShop = true;
    public static boolean enableStreaks = true;
    /**
     * Only has an effect when enableStreaks is also true; getDiscountedPrice() returns the
     * original price if either flag is false.
     */
    public static boolean enableStreakDiscounts = true;
    public static boolean enableCommandShop = true;
    /**
     * When the key is present, load() clears and refills this same list object. An empty JSON
     * array therefore leaves no tabs enabled, and references to the list stay valid across
     * reloads.
     */
    public static List<String> enabledShopTabs = new ArrayList<>(Arrays.asList("pokeballs", "medicine", "evolution", "misc", "services", "gacha"));
    
    // Announcement Settings
    public static boolean enableGlobalAnnouncements = true;
    public static int gachaAnnounceWeightThreshold = 10;
    public static boolean announceGacha = true;
    public static String gachaAnnounceMessage = "✨ {player} WON A {item}! ✨";
    public static boolean announceLeaderboard = true;
    public static String leaderboardAnnounceMessage = "🏆 NEW RECORD: {player} reached streak {streak} (Lv {level})! 🏆";
    /**
     * Refilled in place like enabledShopTabs. Each element goes through getAsInt(), so a
     * non-numeric entry throws and stops the rest of load().
     */
    public static List<Integer> leaderboardAnnounceLevels = new ArrayList<>(Arrays.asList(50, 60, 70, 80, 90, 100));
    public static int announcementDisplayTicks = 120; // 6 seconds real life
    public static boolean announceDraftVictory = true;
    public static String draftVictoryMessage = "🏆 {player} HAS CONQUERED THE ULTIMATE CHALLENGE! 🏆";

    public static boolean enableMasterEvent = true;
    /**
     * Read with getAsDouble(), unlike the integer settings, so fractional values such as the 0.5
     * below survive a load and save round trip.
     */
    public static double masterSpawnChanceBase = 1.0;
    public static double masterSpawnChanceMultiplier = 0.5;
    public static int masterVictoryHpLossPercentage = 10;
    public static int masterPointsPerVictory = 250;
    public static int masterGlobalCooldownMinutes = 60;
    public static int masterEventDurationMinutes = 30;
    public static String masterAnnouncementMessage = "🔥 {player}'s {streak} win streak attracted the MASTER OF CHALLENGES in {x}, {y}, {z}! 🔥";
    public static int masterNumRareRewards = 2;
    public static int masterPointsDefeatReward = 500;

    public static boolean enableNpcDialogue = true;
    /**
     * These default lines apply only when the file has no masterDialogues key; a present key
     * replaces them entirely through an in-place clear and refill.
     */
    public static List<String> masterDialogues = new ArrayList<>(Arrays.asList(
        "WHO DARES DISTURB MY SLUMBER?!",
        "I HAVE COME TO TEST YOUR SOUL!",
        "ONLY THE WORTHY SHALL PASS!",
        "YOUR POKEMON LOOK... WEAK.",
        "IS THIS ALL YOU HAVE?",
        "FACE THE ULTIMATE CHALLENGE!"
    ));

    public static boolean enableMegaShowdown = true;

    public static boolean enableMonthlyLeaderboardReset = false;
    /**
     * load() copies any string here without checking its format, and save() writes back whatever
     * the field holds at that moment.
     */
    public static String lastLeaderboardReset = "none";

    public static int priceMaxIVs = 5000;
    public static int priceResetEVs = 1000;
    public static int priceShinyfy = 25000;
    public static int priceMysteryBox = 250;

    public static int pointsBaseReward = 15;
    public static int pointsPerTenLevels = 15;
    public static int pointsLevel100Bonus = 0;

    public static boolean enableStreakPointBonus = true;
    public static int streakBonusPercentPerFiveWins = 10;
    public static int streakBonusMaxPercent = 50;

    public static boolean announceStreaks = true;
    public static int streakAnnounceInterval = 5;
    public static int epicStreakThreshold = 15;
    public static String streakMessage = "{player} reached a {streak} win streak!";
    public static String streakMessageEpic = ">>> {player} is dominating the arena ({streak} win streak) <<<!";

    /**
     * A plain holder whose public fields Gson maps to and from the keys id, name, texture,
     * category, price and quantity. An entry missing a key leaves that field null or 0 after
     * load(), which is why load() patches a null category.
     */
    public static class ShopItem {
        public String id, name, texture, category;
        public int price, quantity;
        
        public ShopItem(String id, String name, String texture, int price, int quantity, String category) {
            this.id = id; this.name = name; this.texture = texture; this.price = price; this.quantity = quantity; this.category = category;
        }
    }

    /**
     * Has the same fields as MasterReward but is a separate type, so the mystery box and master
     * tables are parsed and written independently under their own keys.
     */
    public static class GachaReward {
        public String id, name;
        public int weight, minQty, maxQty;
        
        public GachaReward(String id, String name, int weight, int minQty, int maxQty) {
            this.id = id; this.name = name; this.weight = weight; this.minQty = minQty; this.maxQty = maxQty;
        }
    }

    public static class MasterReward {
        public String id, name;
        public int weight, minQty, maxQty;
        
        public MasterReward(String id, String name, int weight, int minQty, int maxQty) {
            this.id = id; this.name = name; this.weight = weight; this.minQty = minQty; this.maxQty = maxQty;
        }
    }

    /**
     * When their key is present, load() assigns brand-new lists to these three fields, unlike the
     * tab, level and dialogue lists. A reference taken before a reload still points at the old
     * entries.
     */
    public static List<ShopItem> shopItems = new ArrayList<>();
    public static List<GachaReward> gachaRewards = new ArrayList<>();
    public static List<MasterReward> masterRareRewards = new ArrayList<>();

    static {
        // Defaults built at class initialization, before any load(); a gachaRewards key in the
        // file replaces this whole list rather than merging with it. The default weights add up to
        // 1000, and the widest quantity range is 1 to 4, for Great Ball.
        gachaRewards.add(new GachaReward("cobblemon:master_ball", "Master Ball", 2, 1, 1)); 
        gachaRewards.add(new GachaReward("cobblemon:life_orb", "Life Orb", 3, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:ability_patch", "Ability Patch", 5, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:lucky_egg", "Lucky Egg", 20, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:rare_candy", "Rare Candy", 50, 1, 2));
        gachaRewards.add(new GachaReward("cobblemon:fire_stone", "Fire Stone", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:water_stone", "Water Stone", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:thunder_stone", "Thunder Stone", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:leaf_stone", "Leaf Stone", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:zinc", "Zinc", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:calcium", "Calcium", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:iron", "Iron", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:carbos", "Carbos", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:protein", "Protein", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:hp_up", "HP Up", 10, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:exp_candy_l", "Exp. Candy L", 100, 1, 2));

        gachaRewards.add(new GachaReward("cobblemon:max_revive", "Max Revive", 70, 1, 1));
        gachaRewards.add(new GachaReward("cobblemon:max_potion", "Max Potion", 100, 1, 2));
        gachaRewards.add(new GachaReward("cobblemon:great_ball", "Great Ball", 200, 1, 4));
        gachaRewards.add(new GachaReward("cobblemon:super_potion", "Super Potion", 150, 1, 3));
        gachaRewards.add(new GachaReward("cobblemon:poke_ball", "Poké Ball", 100, 1, 3));
        gachaRewards.add(new GachaReward("cobblemon:potion", "Potion", 100, 1, 3));

        // Forty-eight defaults, twelve in each of the categories pokeballs, medicine, evolution
        // and misc, matching four of the names in enabledShopTabs. Quantity is 5 for the balls and
        // the first three potions and 1 for everything else.
        shopItems.add(new ShopItem("cobblemon:poke_ball", "Poké Ball", "cobblemon:poke_ball", 50, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:great_ball", "Great Ball", "cobblemon:great_ball", 100, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:ultra_ball", "Ultra Ball", "cobblemon:ultra_ball", 200, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:premier_ball", "Premier Ball", "cobblemon:premier_ball", 250, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:heal_ball", "Heal Ball", "cobblemon:heal_ball", 150, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:net_ball", "Net Ball", "cobblemon:net_ball", 150, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:nest_ball", "Nest Ball", "cobblemon:nest_ball", 150, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:dive_ball", "Dive Ball", "cobblemon:dive_ball", 150, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:dusk_ball", "Dusk Ball", "cobblemon:dusk_ball", 150, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:timer_ball", "Timer Ball", "cobblemon:timer_ball", 200, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:quick_ball", "Quick Ball", "cobblemon:quick_ball", 250, 5, "pokeballs"));
        shopItems.add(new ShopItem("cobblemon:luxury_ball", "Luxury Ball", "cobblemon:luxury_ball", 300, 5, "pokeballs"));
        
        shopItems.add(new ShopItem("cobblemon:potion", "Potion", "cobblemon:potion", 20, 5, "medicine"));
        shopItems.add(new ShopItem("cobblemon:super_potion", "Super Potion", "cobblemon:super_potion", 60, 5, "medicine"));
        shopItems.add(new ShopItem("cobblemon:hyper_potion", "Hyper Potion", "cobblemon:hyper_potion", 120, 5, "medicine"));
        shopItems.add(new ShopItem("cobblemon:max_potion", "Max Potion", "cobblemon:max_potion", 100, 1, "medicine"));
        shopItems.add(new ShopItem("cobblemon:full_restore", "Full Restore", "cobblemon:full_restore", 150, 1, "medicine"));
        shopItems.add(new ShopItem("cobblemon:revive", "Revive", "cobblemon:revive", 150, 1, "medicine"));
        shopItems.add(new ShopItem("cobblemon:max_revive", "Max Revive", "cobblemon:max_revive", 250, 1, "medicine"));
        shopItems.add(new ShopItem("cobblemon:full_heal", "Full Heal", "cobblemon:full_heal", 60, 1, "medicine"));
        shopItems.add(new ShopItem("cobblemon:ether", "Ether", "cobblemon:ether", 100, 1, "medicine"));
        shopItems.add(new ShopItem("cobblemon:max_ether", "Max Ether", "cobblemon:max_ether", 200, 1, "medicine"));
        shopItems.add(new ShopItem("cobblemon:elixir", "Elixir", "cobblemon:elixir", 200, 1, "medicine"));
        shopItems.add(new ShopItem("cobblemon:max_elixir", "Max Elixir", "cobblemon:max_elixir", 350, 1, "medicine"));
        
        shopItems.add(new ShopItem("cobblemon:fire_stone", "Fire Stone", "cobblemon:fire_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:water_stone", "Water Stone", "cobblemon:water_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:thunder_stone", "Thunder Stone", "cobblemon:thunder_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:leaf_stone", "Leaf Stone", "cobblemon:leaf_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:moon_stone", "Moon Stone", "cobblemon:moon_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:sun_stone", "Sun Stone", "cobblemon:sun_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:shiny_stone", "Shiny Stone", "cobblemon:shiny_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:dusk_stone", "Dusk Stone", "cobblemon:dusk_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:dawn_stone", "Dawn Stone", "cobblemon:dawn_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:ice_stone", "Ice Stone", "cobblemon:ice_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:oval_stone", "Oval Stone", "cobblemon:oval_stone", 200, 1, "evolution"));
        shopItems.add(new ShopItem("cobblemon:everstone", "Everstone", "cobblemon:everstone", 100, 1, "evolution"));

        shopItems.add(new ShopItem("cobblemon:rare_candy", "Rare Candy", "cobblemon:rare_candy", 300, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:exp_candy_xs", "Exp. Candy XS", "cobblemon:exp_candy_xs", 10, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:exp_candy_s", "Exp. Candy S", "cobblemon:exp_candy_s", 25, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:exp_candy_m", "Exp. Candy M", "cobblemon:exp_candy_m", 50, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:exp_candy_l", "Exp. Candy L", "cobblemon:exp_candy_l", 100, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:exp_candy_xl", "Exp. Candy XL", "cobblemon:exp_candy_xl", 200, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:hp_up", "HP Up", "cobblemon:hp_up", 400, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:protein", "Protein", "cobblemon:protein", 400, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:iron", "Iron", "cobblemon:iron", 400, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:calcium", "Calcium", "cobblemon:calcium", 400, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:zinc", "Zinc", "cobblemon:zinc", 400, 1, "misc"));
        shopItems.add(new ShopItem("cobblemon:carbos", "Carbos", "cobblemon:carbos", 400, 1, "misc"));

        // Eight defaults whose weights sum to 130 (10 + 5 + 15 + five entries of 20);
        // masterNumRareRewards defaults to 2.
        masterRareRewards.add(new MasterReward("cobblemon:ability_patch", "Ability Patch", 10, 1, 1));
        masterRareRewards.add(new MasterReward("cobblemon:master_ball", "Master Ball", 5, 1, 1));
        masterRareRewards.add(new MasterReward("cobblemon:bottle_cap_gold", "Gold Bottle Cap", 15, 1, 2));
        masterRareRewards.add(new MasterReward("cobblemon:choice_scarf", "Choice Scarf", 20, 1, 1));
        masterRareRewards.add(new MasterReward("cobblemon:choice_specs", "Choice Specs", 20, 1, 1));
        masterRareRewards.add(new MasterReward("cobblemon:choice_band", "Choice Band", 20, 1, 1));
        masterRareRewards.add(new MasterReward("cobblemon:assault_vest", "Assault Vest", 20, 1, 1));
        masterRareRewards.add(new MasterReward("cobblemon:rocky_helmet", "Rocky Helmet", 20, 1, 1));
    }

    /**
     * Applies a discount of 5% per full five wins, capped at 25%. Example: price 250 with streak
     * 12 gives (12 / 5) * 5 = 10%, and 250 - (int) (250 * 0.10f) = 225. Streak 30 caps at 25%, so
     * 250 becomes 188, because the cast turns the 62.5 discount into 62.
     */
    public static int getDiscountedPrice(int originalPrice, int streak) {
        if (!enableStreakDiscounts || !enableStreaks) return originalPrice;
        int discountPercent = (streak / 5) * 5; 
        if (discountPercent > 25) discountPercent = 25;
        // Covers streaks 0 to 4, where integer division gives 0, and negative streaks, where it
        // gives zero or a negative multiple of 5.
        if (discountPercent <= 0) return originalPrice;
        // The cast truncates the discount amount, not the final price, so the result rounds up.
        // For example, price 99 at 5% loses (int) 4.95 = 4 and costs 95.
        return originalPrice - (int) (originalPrice * (discountPercent / 100.0f));
    }

    /**
     * Reads settings from the config file into the static fields, then writes the file back out;
     * a file that fails to load is left as it is.
     */
    public static void load() {
        // Cleared first so a failure on an earlier call does not keep blocking save() after this
        // one; it is set again only if this parse fails.
        loadFailed = false;
        // A missing file skips parsing entirely, and save() writes the current field values, which
        // are the defaults on a first run.
        if (!CONFIG_FILE.exists()) {
            save();
            return;
        }
        // Reads as UTF-8 explicitly, so the emoji and accented text in messages and item names
        // round-trip the same way save() writes them.
        try (FileReader reader = new FileReader(CONFIG_FILE, StandardCharsets.UTF_8)) {
            // Throws if the top level is not a JSON object. That and any later type mismatch end
            // up in the catch below. Settings assigned before the failing key keep their new
            // values, and the ones after it keep their previous values.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            
            // Every key is optional. A missing key leaves the field at its current value, which
            // after an earlier load() is the earlier loaded value rather than the default.
            if (json.has("enableShop")) enableShop = json.get("enableShop").getAsBoolean();
            if (json.has("enableStreaks")) enableStreaks = json.get("enableStreaks").getAsBoolean();
            if (json.has("enableStreakDiscounts")) enableStreakDiscounts = json.get("enableStreakDiscounts").getAsBoolean();
            if (json.has("enableCommandShop")) enableCommandShop = json.get("enableCommandShop").getAsBoolean();
            
            if (json.has("enabledShopTabs")) {
                // Cleared only when the key exists, so leaving the key out keeps the defaults,
                // while an empty array disables every tab.
                enabledShopTabs.clear();
                for (JsonElement e : json.get("enabledShopTabs").getAsJsonArray()) enabledShopTabs.add(e.getAsString());
            }
            
            if (json.has("enableMegaShowdown")) enableMegaShowdown = json.get("enableMegaShowdown").getAsBoolean();
            
            if (json.has("enableGlobalAnnouncements")) enableGlobalAnnouncements = json.get("enableGlobalAnnouncements").getAsBoolean();
            if (json.has("gachaAnnounceWeightThreshold")) gachaAnnounceWeightThreshold = json.get("gachaAnnounceWeightThreshold").getAsInt();
            if (json.has("announceGacha")) announceGacha = json.get("announceGacha").getAsBoolean();
            if (json.has("gachaAnnounceMessage")) gachaAnnounceMessage = json.get("gachaAnnounceMessage").getAsString();
            if (json.has("announceLeaderboard")) announceLeaderboard = json.get("announceLeaderboard").getAsBoolean();
            if (json.has("leaderboardAnnounceMessage")) leaderboardAnnounceMessage = json.get("leaderboardAnnounceMessage").getAsString();
            if (json.has("leaderboardAnnounceLevels")) {
                leaderboardAnnounceLevels.clear();
                for (JsonElement e : json.get("leaderboardAnnounceLevels").getAsJsonArray()) leaderboardAnnounceLevels.add(e.getAsInt());
            }
            if (json.has("announcementDisplayTicks")) announcementDisplayTicks = json.get("announcementDisplayTicks").getAsInt();
            if (json.has("announceDraftVictory")) announceDraftVictory = json.get("announceDraftVictory").getAsBoolean();
            if (json.has("draftVictoryMessage")) draftVictoryMessage = json.get("draftVictoryMessage").getAsString();

            if (json.has("enableMonthlyLeaderboardReset")) enableMonthlyLeaderboardReset = json.get("enableMonthlyLeaderboardReset").getAsBoolean();
            if (json.has("lastLeaderboardReset")) lastLeaderboardReset = json.get("lastLeaderboardReset").getAsString();

            if (json.has("priceMaxIVs")) priceMaxIVs = json.get("priceMaxIVs").getAsInt();
            if (json.has("priceResetEVs")) priceResetEVs = json.get("priceResetEVs").getAsInt();
            if (json.has("priceShinyfy")) priceShinyfy = json.get("priceShinyfy").getAsInt();
            if (json.has("priceMysteryBox")) priceMysteryBox = json.get("priceMysteryBox").getAsInt();

            if (json.has("pointsBaseReward")) pointsBaseReward = json.get("pointsBaseReward").getAsInt();
            if (json.has("pointsPerTenLevels")) pointsPerTenLevels = json.get("pointsPerTenLevels").getAsInt();
            if (json.has("pointsLevel100Bonus")) pointsLevel100Bonus = json.get("pointsLevel100Bonus").getAsInt();

            if (json.has("enableStreakPointBonus")) enableStreakPointBonus = json.get("enableStreakPointBonus").getAsBoolean();
            if (json.has("streakBonusPercentPerFiveWins")) streakBonusPercentPerFiveWins = json.get("streakBonusPercentPerFiveWins").getAsInt();
            if (json.has("streakBonusMaxPercent")) streakBonusMaxPercent = json.get("streakBonusMaxPercent").getAsInt();

            if (json.has("announceStreaks")) announceStreaks = json.get("announceStreaks").getAsBoolean();
            if (json.has("streakAnnounceInterval")) streakAnnounceInterval = json.get("streakAnnounceInterval").getAsInt();
            if (json.has("epicStreakThreshold")) epicStreakThreshold = json.get("epicStreakThreshold").getAsInt();
            if (json.has("streakMessage")) streakMessage = json.get("streakMessage").getAsString();
            if (json.has("streakMessageEpic")) streakMessageEpic = json.get("streakMessageEpic").getAsString();
            
            if (json.has("shopItems")) {
                // Gson builds new ShopItem objects here and replaces the default list completely;
                // the items' field names serve as the JSON keys.
                shopItems = GSON.fromJson(json.get("shopItems"), new TypeToken<List<ShopItem>>(){}.getType());
                for (ShopItem item : shopItems) {
                    // Entries without a category fall back to "misc", so every shop item ends up
                    // with a category string. gachaRewards and masterRareRewards get no such
                    // patching, and their missing numeric fields stay 0.
                    if (item.category == null) item.category = "misc";
                }
            }
            // Replaces the default table as a whole, so an empty array in the file leaves no
            // mystery box rewards at all after load().
            if (json.has("gachaRewards")) gachaRewards = GSON.fromJson(json.get("gachaRewards"), new TypeToken<List<GachaReward>>(){}.getType());
            
            if (json.has("enableMasterEvent")) enableMasterEvent = json.get("enableMasterEvent").getAsBoolean();
            if (json.has("masterSpawnChanceBase")) masterSpawnChanceBase = json.get("masterSpawnChanceBase").getAsDouble();
            if (json.has("masterSpawnChanceMultiplier")) masterSpawnChanceMultiplier = json.get("masterSpawnChanceMultiplier").getAsDouble();
            if (json.has("masterVictoryHpLossPercentage")) masterVictoryHpLossPercentage = json.get("masterVictoryHpLossPercentage").getAsInt();
            if (json.has("masterPointsPerVictory")) masterPointsPerVictory = json.get("masterPointsPerVictory").getAsInt();
            if (json.has("masterGlobalCooldownMinutes")) masterGlobalCooldownMinutes = json.get("masterGlobalCooldownMinutes").getAsInt();
            if (json.has("masterEventDurationMinutes")) masterEventDurationMinutes = json.get("masterEventDurationMinutes").getAsInt();
            if (json.has("masterAnnouncementMessage")) masterAnnouncementMessage = json.get("masterAnnouncementMessage").getAsString();
            if (json.has("masterNumRareRewards")) masterNumRareRewards = json.get("masterNumRareRewards").getAsInt();
            if (json.has("masterPointsDefeatReward")) masterPointsDefeatReward = json.get("masterPointsDefeatReward").getAsInt();
            if (json.has("enableNpcDialogue")) enableNpcDialogue = json.get("enableNpcDialogue").getAsBoolean();
            
            if (json.has("masterDialogues")) {
                // Cleared and refilled in place, like enabledShopTabs, so existing references to
                // the list see the new lines.
                masterDialogues.clear();
                for (JsonElement e : json.get("masterDialogues").getAsJsonArray()) masterDialogues.add(e.getAsString());
            }
            
            // Replaced as a whole like gachaRewards. It is read after the master scalars, so a
            // malformed entry here fails only after those have already been assigned.
            if (json.has("masterRareRewards")) masterRareRewards = GSON.fromJson(json.get("masterRareRewards"), new TypeToken<List<MasterReward>>(){}.getType());
            
            // Writes the file back straight after a successful parse. This adds keys for any
            // settings the file lacked, regenerates every _comment_ note and drops unknown keys,
            // while keeping the values just read.
            save();
        } catch (Exception e) {
            CobbleChallengeMod.LOGGER.error("Failed to load CobbleChallenge config!", e);
            loadFailed = true;
        }
    }

    /**
     * Writes every setting to the config file, creating or truncating it, unless the file failed to
     * load. Keys starting with _comment_ are notes for people editing the file; load() never reads
     * them back.
     */
    public static void save() {
        // Must stay before the FileWriter is opened, because opening it truncates the file and
        // would erase the contents the user needs to fix.
        if (loadFailed) return;
        try (FileWriter writer = new FileWriter(CONFIG_FILE, StandardCharsets.UTF_8)) {
            // Built by hand rather than by serializing the fields directly, so each _comment_ note
            // sits next to its setting. JsonObject keeps insertion order, so the file lists keys
            // in the order they are added below.
            JsonObject json = new JsonObject();
            
            json.addProperty("_comment_enableShop", "If false, the Point Shop system is entirely disabled.");
            json.addProperty("enableShop", enableShop);
            json.addProperty("_comment_enableStreaks", "If false, win streaks are completely disabled.");
            json.addProperty("enableStreaks", enableStreaks);
            json.addProperty("_comment_enableStreakDiscounts", "If false, players will not receive progressive discounts on shop items.");
            json.addProperty("enableStreakDiscounts", enableStreakDiscounts);
            json.addProperty("_comment_enableCommandShop", "If true, players can open the shop directly with /challenger shop. Set to false to require NPC interaction.");
            json.addProperty("enableCommandShop", enableCommandShop);
            
            json.addProperty("_comment_enabledShopTabs", "Remove strings from this list to disable those tabs in the shop.");
            JsonArray tabsArray = new JsonArray();
            // Lists are copied element by element into JsonArrays, matching the element-wise reads
            // in load().
            for (String tab : enabledShopTabs) tabsArray.add(tab);
            json.add("enabledShopTabs", tabsArray);
            
            json.addProperty("_comment_enableMegaShowdown", "If true, high-level PNJs will use Mega-Evolution, Z-Moves, Terastallization, and Dynamax (Requires Mega Showdown mod installed).");
            json.addProperty("enableMegaShowdown", enableMegaShowdown);
            
            json.addProperty("_comment_globalAnnouncements", "If true, high-impact events (Jackpots, Records) are announced on-screen to all players.");
            json.addProperty("enableGlobalAnnouncements", enableGlobalAnnouncements);
            json.addProperty("gachaAnnounceWeightThreshold", gachaAnnounceWeightThreshold);
            json.addProperty("announceGacha", announceGacha);
            json.addProperty("gachaAnnounceMessage", gachaAnnounceMessage);
            json.addProperty("announceLeaderboard", announceLeaderboard);
            json.addProperty("leaderboardAnnounceMessage", leaderboardAnnounceMessage);
            JsonArray lvls = new JsonArray();
            // The integers are added as JSON numbers, which load() reads back with getAsInt().
            for (Integer l : leaderboardAnnounceLevels) lvls.add(l);
            json.add("leaderboardAnnounceLevels", lvls);
            json.addProperty("announcementDisplayTicks", announcementDisplayTicks);
            json.addProperty("announceDraftVictory", announceDraftVictory);
            json.addProperty("draftVictoryMessage", draftVictoryMessage);
            json.addProperty("_comment_announcementsMsg", "Placeholders: {player}, {item}, {streak}, {level}. Only levels in leaderboardAnnounceLevels will trigger a screen record announcement. announcementDisplayTicks is the time in ticks (20 = 1s).");
            
            json.addProperty("_comment_leaderboardReset", "If true, the streak leaderboard resets at the first of every month.");
            json.addProperty("enableMonthlyLeaderboardReset", enableMonthlyLeaderboardReset);
            json.addProperty("lastLeaderboardReset", lastLeaderboardReset);

            json.addProperty("_comment_servicePrices", "Point costs for the Services tab (Max IVs, Reset EVs, Shinyfy) and the Mystery Box. Supports streak discounts.");
            json.addProperty("priceMaxIVs", priceMaxIVs);
            json.addProperty("priceResetEVs", priceResetEVs);
            json.addProperty("priceShinyfy", priceShinyfy);
            json.addProperty("priceMysteryBox", priceMysteryBox);

            json.addProperty("_comment_pointRewards", "Points earned per victory. Formula: pointsBaseReward + ((level - 10) / 10) * pointsPerTenLevels. Level 100 adds an extra pointsLevel100Bonus.");
            json.addProperty("pointsBaseReward", pointsBaseReward);
            json.addProperty("pointsPerTenLevels", pointsPerTenLevels);
            json.addProperty("pointsLevel100Bonus", pointsLevel100Bonus);

            json.addProperty("_comment_streakPointBonus", "If enabled, victories with an active streak give a bonus multiplier. +streakBonusPercentPerFiveWins% per 5 wins, capped at streakBonusMaxPercent%.");
            json.addProperty("enableStreakPointBonus", enableStreakPointBonus);
            json.addProperty("streakBonusPercentPerFiveWins", streakBonusPercentPerFiveWins);
            json.addProperty("streakBonusMaxPercent", streakBonusMaxPercent);

            json.addProperty("_comment_announceStreaks", "If true, server-wide broadcasts are sent when players hit streak milestones.");
            json.addProperty("announceStreaks", announceStreaks);
            json.addProperty("_comment_streakAnnounceInterval", "A server broadcast will happen every X wins.");
            json.addProperty("streakAnnounceInterval", streakAnnounceInterval);
            json.addProperty("epicStreakThreshold", epicStreakThreshold);
            json.addProperty("_comment_streakMessage", "The message broadcast to the server. Use {player} and {streak}.");
            json.addProperty("streakMessage", streakMessage);
            json.addProperty("streakMessageEpic", streakMessageEpic);
            
            json.addProperty("_comment_shopItems", "Configure the items sold in the first 4 tabs of the shop.");
            // toJsonTree writes each ShopItem with its field names as keys, which is the shape
            // fromJson expects in load().
            json.add("shopItems", GSON.toJsonTree(shopItems));

            json.addProperty("_comment_gachaRewards", "Configure Mystery Box loot. 'weight' determines probability (higher = more common). qty is randomized between minQty and maxQty.");
            json.add("gachaRewards", GSON.toJsonTree(gachaRewards));
            
            json.addProperty("_comment_masterEvent", "Configure the Master of Challenges Boss Event.");
            json.addProperty("enableMasterEvent", enableMasterEvent);
            json.addProperty("masterSpawnChanceBase", masterSpawnChanceBase);
            json.addProperty("masterSpawnChanceMultiplier", masterSpawnChanceMultiplier);
            json.addProperty("masterVictoryHpLossPercentage", masterVictoryHpLossPercentage);
            json.addProperty("masterPointsPerVictory", masterPointsPerVictory);
            json.addProperty("masterGlobalCooldownMinutes", masterGlobalCooldownMinutes);
            json.addProperty("masterEventDurationMinutes", masterEventDurationMinutes);
            json.addProperty("masterAnnouncementMessage", masterAnnouncementMessage);
            json.addProperty("masterNumRareRewards", masterNumRareRewards);
            json.addProperty("masterPointsDefeatReward", masterPointsDefeatReward);

            json.addProperty("enableNpcDialogue", enableNpcDialogue);
            JsonArray dialogues = new JsonArray();
            for (String d : masterDialogues) dialogues.add(d);
            json.add("masterDialogues", dialogues);

            json.add("masterRareRewards", GSON.toJsonTree(masterRareRewards));

            // Writes the pretty-printed tree through the open writer; try-with-resources then
            // closes the writer, which flushes the buffered text to the file.
            GSON.toJson(json, writer);
        } catch (IOException e) {
            // A failed write is only logged. loadFailed is not set, so the next save() tries
            // again.
            CobbleChallengeMod.LOGGER.error("Failed to save CobbleChallenge config!", e);
        }
    }
}
