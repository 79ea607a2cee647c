/*
 * Shop UI built around a fixed 400x230 panel, opened with a parent screen and an optional entity.
 * Init lays out a back button, a mute toggle and one tab button per enabled category, then builds
 * the current tab's content: three service buttons, one mystery-box button, or up to twelve item
 * rows with buy buttons. Every tab click or mute toggle re-runs init, which recomputes layout,
 * prices and cached icon stacks. The render method repeats init's tab and grid geometry so that
 * icons, slot fills and names line up with the buttons. Purchases only send payloads, and points
 * and streak are read from ChallengeScreen's static fields.
 */
package com.example.cobblechallenge.client.gui;

import com.example.cobblechallenge.client.sound.ShopMusicManager;
import com.example.cobblechallenge.network.BuyGachaPayload;
import com.example.cobblechallenge.network.BuyItemPayload;
import com.example.cobblechallenge.network.BuyServicePayload;
import com.example.cobblechallenge.util.CobbleChallengeConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

public class ChallengeShopScreen extends class_437 {
    private final class_437 parentScreen;
    /**
     * Used only when it is a class_1309. Then init shifts the panel right, and render draws the
     * entity in a box left of the panel.
     */
    private final class_1297 npcEntity;
    private int panelX, panelY, panelW, panelH;

    /**
     * This field keeps its value across re-runs of init. Tab clicks set it before re-running init,
     * and init swaps it for the first enabled tab when it is not enabled.
     */
    private String currentTab = "pokeballs";
    /**
     * CATEGORIES, TAB_ICONS and TAB_NAMES are parallel arrays indexed 0 to 5. The loops hard-code
     * 6, so these three arrays and tabIconStacks must keep the same length and order.
     */
    private final String[] CATEGORIES = { "pokeballs", "medicine", "evolution", "misc", "services", "gacha" };
    private final String[] TAB_ICONS = { "cobblemon:poke_ball", "cobblemon:potion", "cobblemon:fire_stone",
            "cobblemon:rare_candy", "minecraft:nether_star", "minecraft:chest" };
    private final String[] TAB_NAMES = { "Pokéballs", "Medicine", "Evolution Items", "Miscellaneous", "Special Services",
            "Mystery Box" };

    // Items of the current tab and cached stacks for rendering
    private final List<CobbleChallengeConfig.ShopItem> currentTabItems = new ArrayList<>();
    /**
     * Indexed like CATEGORIES and filled by cacheTabIcons. An entry holds the empty stack constant
     * when its id fails to parse or look up.
     */
    private final class_1799[] tabIconStacks = new class_1799[6];
    /**
     * Kept index-aligned with currentTabItems, so slot i of the grid draws stack i.
     */
    private final List<class_1799> currentGridStacks = new ArrayList<>();

    // Gacha rolling state
    public static String lastGachaReward = null;
    /**
     * Static, so it keeps counting across separate openings of the shop. It is only incremented
     * here and serves as the phase of the reward text pulse.
     */
    public static int lastGachaTick = 0;

    public ChallengeShopScreen(class_437 parentScreen, class_1297 npcEntity) {
        super(class_2561.method_43470("Challenge Points Shop").method_27695(class_124.field_1065, class_124.field_1067));
        this.parentScreen = parentScreen;
        this.npcEntity = npcEntity;
    }

    public void updatePoints(int points) {
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();

        // Fixed panel size. On a window narrower than 400 or shorter than 230, the centred panelX
        // or panelY comes out negative.
        this.panelW = 400;
        this.panelH = 230;

        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;

        // Reserves room for the entity box drawn at panelX - 90 (80 wide plus a 10 gap), keeping
        // its left edge at x >= 5. Example: a width of 420 gives panelX 10, which is raised to 95.
        if (this.npcEntity instanceof class_1309) {
            int neededLeftSpace = 95;
            if (this.panelX < neededLeftSpace) {
                this.panelX = neededLeftSpace;
            }
        }

        int closeBtnW = 100;
        int closeBtnH = 20;
        class_4185 closeButton = class_4185.method_46430(
                class_2561.method_43470("◀ BACK TO MENU").method_27695(class_124.field_1080, class_124.field_1067), btn -> {
                    ShopMusicManager.playClick();
                    // Returns to the screen passed to the constructor. Music is stopped in
                    // method_25432, not here.
                    this.field_22787.method_1507(parentScreen);
                }).method_46434(panelX + (panelW - closeBtnW) / 2, panelY + panelH - 26, closeBtnW, closeBtnH).method_46431();
        this.method_37063(closeButton);

        // Music Toggle Button (Small toggle top-right)
        String muteIcon = ShopMusicManager.isMuted() ? "🔇" : "🔊";
        class_4185 muteBtn = class_4185.method_46430(class_2561.method_43470(muteIcon), btn -> {
            ShopMusicManager.toggleMute();
            // Music is restarted under the new mute state, then init is re-run so the button label
            // is rebuilt from isMuted().
            ShopMusicManager.playForTab(currentTab);
            method_25426();
        }).method_46434(panelX + panelW - 24, panelY + 18, 20, 14).method_46431();
        this.method_37063(muteBtn);

        // Fallback check: Ensure current tab is allowed
        if (!CobbleChallengeConfig.enabledShopTabs.contains(currentTab) && !CobbleChallengeConfig.enabledShopTabs.isEmpty()) {
            currentTab = CobbleChallengeConfig.enabledShopTabs.get(0);
        }

        // Tab Row Layout
        int tabW = 24;
        int tabH = 24;
        int tabGap = 15;
        
        int enabledCount = 0;
        for (String cat : CATEGORIES) {
            if (CobbleChallengeConfig.enabledShopTabs.contains(cat)) enabledCount++;
        }
        // Example: with all 6 tabs enabled the row is 6*24 + 5*15 = 219 px wide, so startTabX =
        // panelX + 181/2 = panelX + 90.
        int totalTabsW = (enabledCount * tabW) + (Math.max(0, enabledCount - 1) * tabGap);
        int startTabX = panelX + (panelW - totalTabsW) / 2;

        int renderIndex = 0;
        // Buttons follow CATEGORIES order, not the order of enabledShopTabs. renderIndex counts
        // only enabled tabs, so disabled ones leave no gap.
        for (int i = 0; i < 6; i++) {
            String cat = CATEGORIES[i];
            if (CobbleChallengeConfig.enabledShopTabs.contains(cat)) {
                int tx = startTabX + (renderIndex * (tabW + tabGap));
                int ty = panelY + 26;
                
                class_4185 tabBtn = class_4185.method_46430(class_2561.method_43470(""), btn -> {
                    ShopMusicManager.playClick();
                    // cat is captured per iteration. The click stores it and re-runs init to
                    // rebuild that tab's content.
                    currentTab = cat;
                    ShopMusicManager.playForTab(currentTab);
                    method_25426();
                }).method_46434(tx, ty, tabW, tabH).method_46431();
                // The current tab's button is made inactive so it cannot be clicked again. Its
                // empty label is why render draws the tab icon on top.
                tabBtn.field_22763 = !cat.equals(currentTab);
                this.method_37063(tabBtn);
                renderIndex++;
            }
        }

        // Must run before cacheGridStacks, which reads the currentTabItems list filled here. On
        // the services and gacha tabs the list is not cleared, but render never draws it on those
        // tabs.
        createButtons();
        // Runs on every init, so tab and mute clicks reach it again after calling playForTab
        // themselves.
        ShopMusicManager.playForTab(currentTab);
        
        cacheTabIcons();
        cacheGridStacks();
    }

    private void cacheTabIcons() {
        for (int i = 0; i < 6; i++) {
            try {
                String idStr = TAB_ICONS[i];
                // Splits the hard-coded namespace:path strings. An id without a colon, or a failed
                // parse or lookup, lands in the catch and stores the empty stack.
                class_2960 id = class_2960.method_60655(idStr.split(":")[0], idStr.split(":")[1]);
                tabIconStacks[i] = new class_1799(class_7923.field_41178.method_10223(id));
            } catch (Exception e) {
                tabIconStacks[i] = class_1799.field_8037;
            }
        }
    }

    private void cacheGridStacks() {
        currentGridStacks.clear();
        for (CobbleChallengeConfig.ShopItem item : currentTabItems) {
            try {
                class_2960 id = class_2960.method_60654(item.id);
                // The stack count comes from item.quantity. A failed id still adds the empty
                // constant, so indices stay aligned with currentTabItems.
                currentGridStacks.add(new class_1799(class_7923.field_41178.method_10223(id), item.quantity));
            } catch (Exception e) {
                currentGridStacks.add(class_1799.field_8037);
            }
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Drives the reward text pulse in render.
        lastGachaTick++;
    }

    private void createServiceButtons() {
        int btnW = 160;
        int btnH = 20;
        int startX = panelX + (panelW - btnW) / 2;
        int startY = panelY + 70;

        // Prices are computed once, from the client-side streak at init time, and stay stale until
        // init runs again. The payload carries only the service key, not the price.
        int currentStreak = ChallengeScreen.currentClientStreak;
        int pIvs = CobbleChallengeConfig.getDiscountedPrice(CobbleChallengeConfig.priceMaxIVs, currentStreak);
        int pEvs = CobbleChallengeConfig.getDiscountedPrice(CobbleChallengeConfig.priceResetEVs, currentStreak);
        int pShiny = CobbleChallengeConfig.getDiscountedPrice(CobbleChallengeConfig.priceShinyfy, currentStreak);
        class_4185 ivsBtn = class_4185.method_46430(
                class_2561.method_43470("Max IVs (" + pIvs + " Pts)").method_27695(class_124.field_1075, class_124.field_1067), btn -> {
                    ShopMusicManager.playClick();
                    ClientPlayNetworking.send(new BuyServicePayload("max_ivs"));
                }).method_46434(startX, startY, btnW, btnH).method_46431();
        this.method_37063(ivsBtn);

        // The three service buttons are stacked 30 px apart, starting 70 px below the panel top.
        class_4185 evsBtn = class_4185.method_46430(
                class_2561.method_43470("Reset EVs (" + pEvs + " Pts)").method_27695(class_124.field_1060, class_124.field_1067), btn -> {
                    ShopMusicManager.playClick();
                    ClientPlayNetworking.send(new BuyServicePayload("reset_evs"));
                }).method_46434(startX, startY + 30, btnW, btnH).method_46431();
        this.method_37063(evsBtn);

        class_4185 shinyBtn = class_4185.method_46430(
                class_2561.method_43470("✨ Shinyfy (" + pShiny + " Pts)").method_27695(class_124.field_1076, class_124.field_1067),
                btn -> {
                    ShopMusicManager.playClick();
                    ClientPlayNetworking.send(new BuyServicePayload("shinyfy"));
                }).method_46434(startX, startY + 60, btnW, btnH).method_46431();
        this.method_37063(shinyBtn);
    }

    private void createGachaButton() {
        int btnW = 180;
        int btnH = 20;
        int startX = panelX + (panelW - btnW) / 2;
        int startY = panelY + 180;

        // The mystery box label shows priceMysteryBox as is, without the streak discount that
        // items and services get.
        class_4185 gachaBtn = class_4185.method_46430(
                class_2561.method_43470("Buy Mystery Box (" + CobbleChallengeConfig.priceMysteryBox + " Pts)").method_27695(class_124.field_1065, class_124.field_1067), btn -> {
                    ShopMusicManager.playClick();
                    ClientPlayNetworking.send(new BuyGachaPayload());
                }).method_46434(startX, startY, btnW, btnH).method_46431();
        this.method_37063(gachaBtn);
    }

    private void createButtons() {
        if (currentTab.equals("services")) {
            createServiceButtons();
            return;
        }
        if (currentTab.equals("gacha")) {
            createGachaButton();
            return;
        }

        currentTabItems.clear();
        // Items with a null category count as misc. Matching items are kept in config order.
        for (CobbleChallengeConfig.ShopItem item : CobbleChallengeConfig.shopItems) {
            String cat = item.category != null ? item.category : "misc";
            if (cat.equals(currentTab)) {
                currentTabItems.add(item);
            }
        }

        int cols = 2;
        int rows = 6;
        int itemsPerPage = cols * rows;

        int btnW = 75;
        int btnH = 16;
        int slotW = 185;
        int slotH = 18;

        // Only the first 12 items (2 columns x 6 rows) get buttons, and later items are never
        // shown. Example: index 5 gives col 1 and row 2, so x = panelX + 205 and y = panelY + 104.
        for (int i = 0; i < currentTabItems.size() && i < itemsPerPage; i++) {
            CobbleChallengeConfig.ShopItem item = currentTabItems.get(i);
            int col = i % cols;
            int row = i / cols;

            // Position calculation for 2 columns
            int x = panelX + 10 + col * (slotW + 10);
            int y = panelY + 60 + row * (slotH + 4);

            int discountedPrice = CobbleChallengeConfig.getDiscountedPrice(item.price, ChallengeScreen.currentClientStreak);
            // The price colour changes only when the discount actually lowers the price.
            class_124 pColor = discountedPrice < item.price ? class_124.field_1060 : class_124.field_1054;
            
            class_4185.class_7840 btnBuilder = class_4185.method_46430(class_2561.method_43470("Buy: " + discountedPrice).method_27692(pColor), btn -> {
                ShopMusicManager.playClick();
                ClientPlayNetworking.send(new BuyItemPayload(item.id));
            }).method_46434(x + slotW - btnW, y + 1, btnW, btnH);
            
            if (discountedPrice < item.price) {
                // The tooltip with the undiscounted price is added only when a discount applies.
                btnBuilder.method_46436(class_7919.method_47407(class_2561.method_43470("Original Price: " + item.price).method_27695(class_124.field_1063, class_124.field_1055)));
            }
            
            class_4185 buyButton = btnBuilder.method_46431();
            this.method_37063(buyButton);
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // render calls this directly rather than through super, so this fill is the only
        // background drawn.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        // A panel fill, then four 2-px border strips along the top, bottom, left and right edges.
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xF0101010);
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + 2, 0xFFFFD700);
        ctx.method_25294(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0xFFFFD700);
        ctx.method_25294(panelX, panelY, panelX + 2, panelY + panelH, 0xFFFFD700);
        ctx.method_25294(panelX + panelW - 2, panelY, panelX + panelW, panelY + panelH, 0xFFFFD700);

        // Called before the title, icons and slot fills below, so those are painted after the
        // widgets in the same frame.
        NeonUIUtils.drawWidgets(this, ctx, mouseX, mouseY, delta);

        ctx.method_27534(field_22793, this.field_22785, panelX + panelW / 2, panelY + 12, 0xFFD700);

        class_2561 pts = class_2561.method_43470("Pts: " + ChallengeScreen.currentClientPoints)
                .method_27695(class_124.field_1075, class_124.field_1067);
        int pw = field_22793.method_27525(pts);
        // The points text is right-aligned 10 px inside the panel edge, and the discount pill is
        // placed 4 px to its left.
        int ptsX = panelX + panelW - pw - 10;
        ctx.method_51439(field_22793, pts, ptsX, panelY + 10, 0xFFFFFF, true);

        // Milestone Discount Pill
        int discount = 0;
        if (CobbleChallengeConfig.enableStreakDiscounts && CobbleChallengeConfig.enableStreaks) {
            // The streak is rounded down to a multiple of 5 and capped at 25. For example, streak
            // 13 shows 10% and streak 40 shows 25%. The pill is computed separately from
            // getDiscountedPrice.
            discount = (ChallengeScreen.currentClientStreak / 5) * 5; 
            if (discount > 25) discount = 25;
            if (discount > 0) {
                class_2561 discTxt = class_2561.method_43470("[-" + discount + "%]").method_27695(class_124.field_1060, class_124.field_1067);
                int dw = field_22793.method_27525(discTxt);
                ctx.method_51439(field_22793, discTxt, ptsX - dw - 4, panelY + 10, 0xFFFFFF, true);
            }
        }

        // Render Tab Icons Buttons
        int tabW = 24;
        // This repeats init's tab layout exactly. Changing one copy without the other makes icons
        // drift off their buttons.
        int tabGap = 15;
        
        int enabledCount = 0;
        for (String cat : CATEGORIES) {
            if (CobbleChallengeConfig.enabledShopTabs.contains(cat)) enabledCount++;
        }
        
        int totalTabsW = (enabledCount * tabW) + (Math.max(0, enabledCount - 1) * tabGap);
        int startTabX = panelX + (panelW - totalTabsW) / 2;

        int renderIndex = 0;
        for (int i = 0; i < 6; i++) {
            if (!CobbleChallengeConfig.enabledShopTabs.contains(CATEGORIES[i])) continue;
            
            int tx = startTabX + (renderIndex * (tabW + tabGap));
            int ty = panelY + 26;

            // Active indicator glow
            if (CATEGORIES[i].equals(currentTab)) {
                // The current tab is highlighted with a 2-px margin around its button.
                ctx.method_25294(tx - 2, ty - 2, tx + tabW + 2, ty + tabW + 2, 0x55FFCC00);
            }

            // Draw 16x16 vanilla item icon (cached)
            class_1799 stack = tabIconStacks[i];
            // The 4-px offset centres a 16-px icon in the 24-px tab. Entries holding the empty
            // stack are skipped.
            if (stack != null && !stack.method_7960()) {
                ctx.method_51427(stack, tx + 4, ty + 4);
            }
            
            // Tooltip hover logic
            if (mouseX >= tx && mouseX <= tx + tabW && mouseY >= ty && mouseY <= ty + tabW) {
                ctx.method_51438(field_22793, class_2561.method_43470(TAB_NAMES[i]).method_27692(class_124.field_1054), mouseX, mouseY);
            }
            renderIndex++;
        }

        ctx.method_25294(panelX + 10, panelY + 54, panelX + panelW - 10, panelY + 55, 0x60D4AA00);

        if (currentTab.equals("services")) {
            class_2561 warning = class_2561.method_43470("⚠ Applied automatically to FIRST Party Pokémon ⚠")
                    .method_27695(class_124.field_1061, class_124.field_1056);
            int ww = field_22793.method_27525(warning);
            ctx.method_51439(field_22793, warning, panelX + (panelW - ww) / 2, panelY + 175, 0xFFFFFF, true);
        } else if (currentTab.equals("gacha")) {
            // Flavor text + Chest display
            class_2561 flavor1 = class_2561.method_43470("FEELING LUCKY?").method_27695(class_124.field_1054, class_124.field_1067);
            int fw1 = field_22793.method_27525(flavor1);
            ctx.method_51439(field_22793, flavor1, panelX + (panelW - fw1) / 2, panelY + 70, 0xFFFFFF, true);
            
            class_2561 flavor2 = class_2561.method_43470("Win random items, Master Balls, or Ability Patches!").method_27692(class_124.field_1075);
            int fw2 = field_22793.method_27525(flavor2);
            ctx.method_51439(field_22793, flavor2, panelX + (panelW - fw2) / 2, panelY + 90, 0xFFFFFF, true);
            
            // Draw a large chest icon in the middle
            try {
                // The chest stack is rebuilt every frame. Any exception, including one from the
                // reward text, is swallowed for the rest of this block.
                class_1799 chestStack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", "chest")));
                ctx.method_51448().method_22903();
                // The offset of -16 is half of the 32 px that a 16-px icon spans after the 2.0f
                // scale, so the icon is centred horizontally.
                ctx.method_51448().method_46416(panelX + panelW/2 - 16, panelY + 130, 0);
                ctx.method_51448().method_22905(2.0f, 2.0f, 2.0f);
                ctx.method_51427(chestStack, 0, 0);
                ctx.method_51448().method_22909();
                
                // Reward string display
                if (lastGachaReward != null) {
                    class_2561 rewarded = class_2561.method_43470("✨ WON: " + lastGachaReward + " ✨").method_27695(class_124.field_1065, class_124.field_1067);
                    int rw = field_22793.method_27525(rewarded);
                    // pulse ranges from 0.6 to 1.0, so alpha runs from 153 to 255. At 0.15 rad per
                    // tick, one cycle takes about 42 ticks.
                    float pulse = (float)(Math.sin(lastGachaTick * 0.15) * 0.2 + 0.8);
                    int alpha = (int)(255 * pulse);
                    // The pulsing alpha goes into the top byte, ORed with the fixed RGB value.
                    ctx.method_27534(field_22793, rewarded, panelX + panelW/2, panelY + 110, (alpha << 24) | 0xFFAA00);
                }
            } catch (Exception e) {}
        } else {
            int cols = 2;
            int rows = 6;
            int itemsPerPage = cols * rows;
            int slotW = 185;
            int slotH = 18;

            // Uses the same slot geometry as createButtons, so each name sits left of its buy
            // button.
            for (int i = 0; i < currentTabItems.size() && i < itemsPerPage; i++) {
                CobbleChallengeConfig.ShopItem item = currentTabItems.get(i);
                int col = i % cols;
                int row = i / cols;
                int x = panelX + 10 + col * (slotW + 10);
                int y = panelY + 60 + row * (slotH + 4);

                ctx.method_25294(x, y, x + slotW, y + slotH, 0x44FFFFFF);
                
                // Cached ItemStack for this slot
                if (i < currentGridStacks.size()) {
                    class_1799 stack = currentGridStacks.get(i);
                    if (!stack.method_7960()) {
                        ctx.method_51427(stack, x + 2, y + 1);
                    }
                }
                
                // Each row shows quantity and name, for example "5x " followed by item.name.
                String nameDisp = item.quantity + "x " + item.name;
                ctx.method_51439(field_22793, class_2561.method_43470(nameDisp), x + 22, y + 5, 0xFFFFFF, false);
            }
        }

        if (this.npcEntity instanceof class_1309 living) {
            int npcBoxW = 80;
            // The entity box is 80 wide and 180 tall, placed 10 px left of the panel and 25 px
            // below its top.
            int npcBoxH = panelH - 50;
            int npcBoxX = panelX - npcBoxW - 10;
            int npcBoxY = panelY + 25;

            ctx.method_25294(npcBoxX, npcBoxY, npcBoxX + npcBoxW, npcBoxY + npcBoxH, 0xAA000000);
            ctx.method_49601(npcBoxX, npcBoxY, npcBoxW, npcBoxH, 0xFFD700);

            class_490.method_2486(ctx, npcBoxX, npcBoxY, npcBoxX + npcBoxW, npcBoxY + npcBoxH, 42, 0f, mouseX,
                    mouseY, living);
        }
    }

    @Override
    public void method_25432() {
        super.method_25432();
        // Music is stopped after super.method_25432, whenever this method runs.
        ShopMusicManager.stopMusic();
    }
}
