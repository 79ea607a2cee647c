/*
 * Builds and draws a client-side menu where the player picks a challenge level and four battle
 * options, then sends them to the server as a StartBattlePayload. The constructor decides the
 * mode: a presetLevel of 0 shows a ten-button level grid in a 280x270 panel, while any other value
 * skips the grid, locks selectedLevel to that value and uses a 280x200 panel. method_25426
 * positions every button relative to panelX and panelY, and the drawing code repeats those same
 * offsets to place boxes, labels and the streak line, so layout numbers in both places must change
 * together. The toggle fields, selectedLevel and tickCount are the state shared by the button
 * callbacks, each render pass and the final send.
 */
package com.example.cobblechallenge.client.gui;

import com.example.cobblechallenge.network.StartBattlePayload;
import com.example.cobblechallenge.util.CobbleChallengeConfig;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public class ChallengeScreen extends class_437 {

    private final class_1297 npcEntity;
    private final int fixedLevel; // 0 si on doit choisir le tier, 10,20... si fixé par dialogue
    /**
     * Chosen level, in steps of 10; 0 means nothing chosen yet, which keeps the start button
     * inactive and makes onStartBattle return without sending anything.
     */
    private int selectedLevel = 0;
    /**
     * Battle options, each flipped by its own toggle button and sent as they stand in the payload;
     * levelSync is the only one that starts switched on.
     */
    private boolean maxIVs = false;
    private boolean allowLegendaries = false;
    private boolean levelSync = true;
    private boolean doubleBattle = false;
    /**
     * Public and static, so every instance shares one value that outlives any single screen; this
     * class only reads them, on every frame, for the streak line and the points text.
     */
    public static int currentClientStreak = 0;
    public static int currentClientPoints = 0;

    /**
     * One slot per level from 10 to 100, at index level / 10 - 1; the slots stay null in
     * fixed-level mode, which is why the highlight code checks for null before use.
     */
    private final class_4185[] levelButtons = new class_4185[10];
    private class_4185 maxIvsButton;
    private class_4185 legendariesButton;
    private class_4185 levelSyncButton;
    private class_4185 doubleBattleButton;
    private class_4185 startButton;
    private class_4185 shopButton;
    private class_4185 lbButton;

    // Panel dimensions (computed in init)
    private int panelX, panelY, panelH;
    private static final int PANEL_W = 280;

    // Animation
    private int tickCount = 0;

    private static final class_2960 POKEBALL = class_2960.method_60655("cobble_challenge", "textures/gui/pokeball_16.png");
    private static final class_2960 POKEBALL_BIG = class_2960.method_60655("cobble_challenge", "textures/gui/pokeball_32.png");

    private static final class_2960 SHOP_ICON = class_2960.method_60655("cobble_challenge", "textures/gui/shop_icon_v3.png");
    private static final class_2960 LEADERBOARD_ICON = class_2960.method_60655("cobble_challenge", "textures/gui/hall_icon_v3.png");

    /**
     * presetLevel becomes the final fixedLevel, so the mode cannot change after construction; the
     * title passed to super is the same in both modes.
     */
    public ChallengeScreen(class_1297 npcEntity, int presetLevel) {
        super(class_2561.method_30163("Challenge Arena"));
        this.npcEntity = npcEntity;
        this.fixedLevel = presetLevel;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Only an exact 0 selects the grid; every other value, negative included, takes the
        // fixed-level path.
        boolean showLevelPicker = (fixedLevel == 0);

        // Compute panel size dynamically - more compact for fixed levels
        panelH = showLevelPicker ? 270 : 200;
        // Centers the panel: with a width of 480, panelX = (480 - 280) / 2 = 100.
        panelX = (this.field_22789 - PANEL_W) / 2;
        panelY = (this.field_22790 - panelH) / 2;

        if (showLevelPicker) {
            initWithLevelPicker();
        } else {
            // Fixed level - no level picker needed, go straight to options
            initWithFixedLevel();
        }
    }

    // ── Mode classique : choisir le tier de difficulté ────────────────────────
    private void initWithLevelPicker() {
        int btnW = 46;
        int btnH = 20;
        int gapX = 4;
        int gapY = 4;
        // Five 46-wide buttons with four 4-pixel gaps make a 246-wide grid, so gridStartX = panelX
        // + (280 - 246) / 2 = panelX + 17.
        int gridW = 5 * btnW + 4 * gapX;
        int gridStartX = panelX + (PANEL_W - gridW) / 2;
        int gridStartY = panelY + 53;

        for (int i = 0; i < 10; i++) {
            // Index 7 lands in row 1, column 2, giving x = gridStartX + 100, y = gridStartY + 24
            // and level 80.
            int row = i / 5;
            int col = i % 5;
            int bx = gridStartX + col * (btnW + gapX);
            int by = gridStartY + row * (btnH + gapY);
            // Declared inside the loop so each lambda captures its own level; the loop index i
            // changes and cannot be captured.
            int level = (i + 1) * 10;

            class_124 color = getLevelColor(level);
            levelButtons[i] = class_4185
                    .method_46430(class_2561.method_43470("Lv " + level).method_27692(color), btn -> onLevelSelected(level))
                    .method_46434(bx, by, btnW, btnH)
                    .method_46431();
            this.method_37063(levelButtons[i]);
        }

        // The grid ends at panelY + 97, so options start just below it; drawOverlayElements
        // assumes this same 125 offset when placing the streak line.
        int optionsY = panelY + 125;
        initOptionsAndStart(optionsY);
    }

    // ── Mode dialogue : niveau fixe, pas de sélection du tier ─────────────────
    private void initWithFixedLevel() {
        // On alloue selectedLevel au niveau fixé pour que le bouton Start soit actif
        selectedLevel = fixedLevel;

        // Options en position réduite (plus de grille et plus de panel vide)
        int optionsY = panelY + 55;
        // selectedLevel is already set to the fixed level at this point, so initOptionsAndStart
        // builds the start button active and labelled for battle.
        initOptionsAndStart(optionsY);

        // Bouton Start directement actif avec le bon niveau
        if (startButton != null) {
            // Applies the active state and battle label again to the start button just built.
            startButton.field_22763 = true;
            startButton.method_25355(class_2561.method_43470("\u2694 START BATTLE \u2694")
                    .method_27695(class_124.field_1060, class_124.field_1067));
        }
    }

    // ── Options Max IVs / Legends + bouton Start (partagé) ────────────────────
    private void initOptionsAndStart(int optionsY) {
        int optBtnW = 80;
        int optBtnH = 14;
        int optGap = 10;
        // Two 80-wide buttons and a 10-pixel gap span 170, so optStartX = panelX + (280 - 170) / 2
        // = panelX + 55 and the right column starts at panelX + 145.
        int optStartX = panelX + (PANEL_W - 2 * optBtnW - optGap) / 2;

        maxIvsButton = class_4185
                .method_46430(class_2561.method_30163(getMaxIvsText()), btn -> {
                    // Each toggle flips its field first and then rebuilds its label from the
                    // matching getter, so label and field stay in step; the fields are read only
                    // when onStartBattle sends.
                    maxIVs = !maxIVs;
                    btn.method_25355(class_2561.method_30163(getMaxIvsText()));
                })
                .method_46434(optStartX, optionsY, optBtnW, optBtnH)
                .method_46431();
        this.method_37063(maxIvsButton);

        legendariesButton = class_4185
                .method_46430(class_2561.method_30163(getLegendariesText()), btn -> {
                    allowLegendaries = !allowLegendaries;
                    btn.method_25355(class_2561.method_30163(getLegendariesText()));
                })
                .method_46434(optStartX + optBtnW + optGap, optionsY, optBtnW, optBtnH)
                .method_46431();
        this.method_37063(legendariesButton);

        // The second row sits 4 pixels below the first, at optionsY + 18.
        int row2Y = optionsY + optBtnH + 4;
        levelSyncButton = class_4185
                .method_46430(class_2561.method_30163(getLevelSyncText()), btn -> {
                    levelSync = !levelSync;
                    btn.method_25355(class_2561.method_30163(getLevelSyncText()));
                })
                .method_46434(optStartX, row2Y, optBtnW, optBtnH)
                .method_46431();
        this.method_37063(levelSyncButton);

        doubleBattleButton = class_4185
                .method_46430(class_2561.method_30163(getDoubleBattleText()), btn -> {
                    doubleBattle = !doubleBattle;
                    btn.method_25355(class_2561.method_30163(getDoubleBattleText()));
                })
                .method_46434(optStartX + optBtnW + optGap, row2Y, optBtnW, optBtnH)
                .method_46431();
        this.method_37063(doubleBattleButton);

        // Start Battle button
        int startBtnW = 160;
        int startBtnH = 20;
        int startX = panelX + (PANEL_W - startBtnW) / 2;
        // In total startY = optionsY + 45: panelY + 170 with the grid and panelY + 100 in fixed
        // mode.
        int startY = row2Y + optBtnH + 13;
        startButton = class_4185
                .method_46430(
                        class_2561.method_43470(selectedLevel > 0 ? "\u2694 START BATTLE \u2694" : "Select a level first")
                                .method_27695(selectedLevel > 0 ? class_124.field_1060 : class_124.field_1080,
                                        selectedLevel > 0 ? class_124.field_1067 : class_124.field_1056),
                        btn -> onStartBattle())
                .method_46434(startX, startY, startBtnW, startBtnH)
                .method_46431();
        // Stays inactive until a level exists; onLevelSelected is what turns it on in grid mode.
        startButton.field_22763 = (selectedLevel > 0);
        this.method_37063(startButton);

        // shopButton is created only when this config flag is set and stays null otherwise; the
        // points text below is drawn either way.
        if (CobbleChallengeConfig.enableShop) {
            int shopBtnW = 20;
            int shopBtnH = 20;
            int shopX = panelX + 8;
            // panelH - 26 puts the 20-high button 6 pixels above the panel's bottom edge: panelY +
            // 244 with the grid, panelY + 174 without.
            int shopY = panelY + panelH - 26;
            shopButton = class_4185
                    .method_46430(class_2561.method_43470("\ud83d\uded2"), btn -> {
                        // Passes this screen and npcEntity into the new ChallengeShopScreen and
                        // hands it to field_22787.method_1507.
                        this.field_22787.method_1507(new ChallengeShopScreen(this, npcEntity));
                    })
                    .method_46434(shopX, shopY, shopBtnW, shopBtnH)
                    .method_46431();
            this.method_37063(shopButton);
        }

        int lbBtnW = 20;
        int lbBtnH = 20;
        // Mirrors the shop button on the right edge: panelX + 280 - 20 - 8 = panelX + 252.
        int lbX = panelX + PANEL_W - lbBtnW - 8;
        int lbY = panelY + panelH - 26;
        lbButton = class_4185
                .method_46430(class_2561.method_43470("\ud83c\udfc6"), btn -> {
                    this.field_22787.method_1507(new LeaderboardScreen(this));
                })
                .method_46434(lbX, lbY, lbBtnW, lbBtnH)
                .method_46431();
        this.method_37063(lbButton);
    }

    private class_124 getLevelColor(int level) {
        // Levels 10 to 30, 40 to 60 and 70 to 90 each get their own formatting, and 100 falls
        // through to the last.
        if (level <= 30) return class_124.field_1060;
        if (level <= 60) return class_124.field_1054;
        if (level <= 90) return class_124.field_1061;
        return class_124.field_1076;
    }

    /**
     * Only the grid buttons call this, with levels 10 to 100; startButton is already built because
     * initOptionsAndStart runs right after the grid loop, before any click can occur.
     */
    private void onLevelSelected(int level) {
        selectedLevel = level;

        // Visual Selection Feedback: Update button messages
        for (int i = 0; i < 10; i++) {
            int lvl = (i + 1) * 10;
            if (lvl == selectedLevel) {
                levelButtons[i].method_25355(class_2561.method_43470("\u2726 Lv " + lvl).method_27695(class_124.field_1065, class_124.field_1067));
            } else {
                // Restore original color
                levelButtons[i].method_25355(class_2561.method_43470("Lv " + lvl).method_27692(getLevelColor(lvl)));
            }
        }

        // Update start button to active
        startButton.field_22763 = true;
        startButton.method_25355(class_2561.method_43470("\u2694 START BATTLE \u2694")
                .method_27695(class_124.field_1060, class_124.field_1067));
    }

    private void onStartBattle() {
        // Returns early with no level or no entity; the payload arguments below go in the order
        // level, npcEntity.method_5628(), maxIVs, allowLegendaries, levelSync, doubleBattle, which
        // must match StartBattlePayload's constructor.
        if (selectedLevel <= 0 || npcEntity == null) return;

        // Le niveau choisi et les options de combat sont envoyés au serveur.
        ClientPlayNetworking.send(new StartBattlePayload(
                selectedLevel, npcEntity.method_5628(), maxIVs, allowLegendaries, levelSync, doubleBattle));
        // Called only after the payload is handed to ClientPlayNetworking.send, so the message
        // carries the options exactly as they stood at the click.
        this.method_25419();
    }

    private String getMaxIvsText() {
        // Each of the four getters follows this pattern: § formatting codes color a check mark and
        // bright text when the flag is on, a cross and dim text when it is off.
        return maxIVs ? "\u00a7a\u2714 \u00a7fMax IVs" : "\u00a7c\u2718 \u00a77Max IVs";
    }

    private String getLegendariesText() {
        return allowLegendaries ? "\u00a7a\u2714 \u00a7fLegends" : "\u00a7c\u2718 \u00a77Legends";
    }

    private String getLevelSyncText() {
        return levelSync ? "\u00a7a\u2714 \u00a7fLv Sync" : "\u00a7c\u2718 \u00a77Lv Sync";
    }

    private String getDoubleBattleText() {
        return doubleBattle ? "\u00a7a\u2714 \u00a7fDouble" : "\u00a7c\u2718 \u00a77Double";
    }

    @Override
    public void method_25393() {
        super.method_25393();
        tickCount++;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills the whole area with 0x99000000, black at alpha 153 of 255.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawing order is what layers the screen: backdrop, then panel, then widgets through
        // NeonUIUtils.drawWidgets, then overlay on top.
        this.method_25420(context, mouseX, mouseY, delta);

        // ── Panel principal ───────────────────────────────────────
        drawPanel(context);

        // ── Widgets vanilla (boutons, sliders...) ──────────────────
        NeonUIUtils.drawWidgets(this, context, mouseX, mouseY, delta);

        // ── Overlay modern ─────────────────────────────────────────
        drawOverlayElements(context);
    }

    /**
     * Panel de fond glassmorphism avec bordure dorée et deux sections.
     */
    private void drawPanel(class_332 ctx) {
        // Shadow/glow externe
        float pulse = (float)(Math.sin(tickCount * 0.08) * 0.3 + 0.7);
        // pulse swings between 0.4 and 1.0, so the glow alpha runs from 20 to 50 (0x32), with a
        // period of about 2π / 0.08 ≈ 79 ticks.
        int glowAlpha = (int)(0x32 * pulse);
        // The color constant has a zero top byte, so the OR only adds the computed alpha to the
        // RGB value d4aa00.
        int glowCol   = (glowAlpha << 24) | 0x00d4aa00;
        ctx.method_25294(panelX - 3, panelY - 3, panelX + PANEL_W + 3, panelY + panelH + 3, glowCol);

        // Fond principal – noir semi-transparent
        ctx.method_25294(panelX, panelY, panelX + PANEL_W, panelY + panelH, 0xF0080818);

        // Section header (fond légèrement plus clair)
        ctx.method_25294(panelX + 2, panelY + 2, panelX + PANEL_W - 2, panelY + 30, 0xE0200810);

        // Bordure dorée (4 côtés)
        int border = 0xFFD4AA00;
        // Each edge is a 2-pixel strip inside the panel bounds, so the border does not widen the
        // panel.
        ctx.method_25294(panelX,              panelY,               panelX + PANEL_W, panelY + 2,  border); // top
        ctx.method_25294(panelX,              panelY + panelH - 2,  panelX + PANEL_W, panelY + panelH, border); // bottom
        ctx.method_25294(panelX,              panelY,               panelX + 2,       panelY + panelH, border); // left
        ctx.method_25294(panelX + PANEL_W-2,  panelY,               panelX + PANEL_W, panelY + panelH, border); // right

        // Coins ornés (petits traits pleins)
        int cornerColor = 0xFFCC2222;
        // Corner accents are 28-pixel horizontal strokes and 18-pixel vertical strokes starting
        // just inside the border at the top corners only.
        ctx.method_25294(panelX + 2,             panelY + 2,             panelX + 30,             panelY + 4, cornerColor); // tl h
        ctx.method_25294(panelX + PANEL_W - 30,  panelY + 2,             panelX + PANEL_W - 2,    panelY + 4, cornerColor); // tr h
        ctx.method_25294(panelX + 2,             panelY + 2,             panelX + 4,              panelY + 20, cornerColor); // tl v
        ctx.method_25294(panelX + PANEL_W - 4,   panelY + 2,             panelX + PANEL_W - 2,    panelY + 20, cornerColor); // tr v

        // Séparateur header
        int sepY = panelY + 31;
        ctx.method_25294(panelX + 20, sepY, panelX + PANEL_W - 20, sepY + 1, 0xBBD4AA00);
        ctx.method_25294(panelX + PANEL_W / 2 - 2, sepY - 1, panelX + PANEL_W / 2 + 2, sepY + 2, border);

        // Section séparatrice entre grille et options (only if level picker is shown)
        if (fixedLevel == 0) {
            // Full panel with level grid
            ctx.method_25294(panelX + 8, panelY + 36, panelX + PANEL_W - 8, panelY + 104, 0x40101028); // zone grille
            // Boxes frame the widgets laid out in init: grid buttons span panelY + 53 to 97 inside
            // 36 to 104, options 125 to 157 inside 110 to 162; in fixed mode options span 55 to 87
            // inside 40 to 92.
            ctx.method_25294(panelX + 8, panelY + 110, panelX + PANEL_W - 8, panelY + 162, 0x40101028); // zone options
        } else {
            // Compact panel with just options
            ctx.method_25294(panelX + 8, panelY + 40, panelX + PANEL_W - 8, panelY + 92, 0x40101028); // zone options
        }
    }

    /**
     * Éléments visuels par-dessus les widgets.
     */
    private void drawOverlayElements(class_332 context) {
        // Pushes the matrix and moves forward by 400 on z so everything below draws over the
        // widgets; the pop at the end of the method must stay paired with this push.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, 400.0F);

        int centerX = panelX + PANEL_W / 2;

        // ── Titre ─────────────────────────────────────────────────
        class_2561 title;
        // In fixed mode the title carries the level, for example fixedLevel 30 gives "LEVEL 30
        // CHALLENGE" between the two symbols.
        if (fixedLevel == 0) {
            title = class_2561.method_43470("\u26a1 COBBLE CHALLENGE \u26a1")
                    .method_27692(class_124.field_1067);
        } else {
            title = class_2561.method_43470("\u26a1 LEVEL " + fixedLevel + " CHALLENGE \u26a1")
                    .method_27692(class_124.field_1067);
        }
        // Centers the title: x = centerX - titleW / 2, with centerX = panelX + 140.
        int titleW = this.field_22793.method_27525(title);
        context.method_51439(this.field_22793, title, centerX - titleW / 2, panelY + 11, 0xFFD700, true);

        // ── Pokeball décoratif gauche & droite ────────────────────
        float bobL = (float)(Math.sin(tickCount * 0.07) * 2.0);
        // Offset by π so the two balls bob in opposite directions, each between -2 and 2 pixels
        // after the int cast.
        float bobR = (float)(Math.sin(tickCount * 0.07 + Math.PI) * 2.0); // décalé de 180°
        int pokeY = panelY + 9;

        context.method_25290(POKEBALL, panelX + 8,              pokeY + (int)bobL, 0.0F, 0.0F, 16, 16, 16, 16);
        // The right ball starts at panelX + 256, so its 16 pixels end 8 pixels from the right
        // edge, mirroring the left one.
        context.method_25290(POKEBALL, panelX + PANEL_W - 24,   pokeY + (int)bobR, 0.0F, 0.0F, 16, 16, 16, 16);

        // ── Labels de section (difficulté seulement si la grille est affichée) ──
        if (fixedLevel == 0) {
            class_2561 selLabel = class_2561.method_43470("\u25b6 SELECT DIFFICULTY").method_27692(class_124.field_1080);
            int selW = this.field_22793.method_27525(selLabel);
            context.method_51439(this.field_22793, selLabel, centerX - selW / 2, panelY + 41, 0xAAAAAA, false);

            class_2561 optLabel = class_2561.method_43470("\u2699 BATTLE OPTIONS").method_27692(class_124.field_1080);
            int optW = this.field_22793.method_27525(optLabel);
            // Options label position depends on whether level picker is shown
            int optLabelY = panelY + 114;
            context.method_51439(this.field_22793, optLabel, centerX - optW / 2, optLabelY, 0xAAAAAA, false);
        } else {
            // Only draw Battle Options label
            class_2561 optLabel = class_2561.method_43470("\u2699 BATTLE OPTIONS").method_27692(class_124.field_1080);
            int optW = this.field_22793.method_27525(optLabel);
            // Sits at panelY + 44, just inside the compact options box that starts at panelY + 40.
            int optLabelY = panelY + 44;
            context.method_51439(this.field_22793, optLabel, centerX - optW / 2, optLabelY, 0xAAAAAA, false);
        }

        // ── Streak Bar (avec losanges ✦) ──────────────────────────
        if (fixedLevel == 0 && (selectedLevel == 0 || selectedLevel >= 50) || fixedLevel >= 50) {
            // Lights one to five diamonds per group of five wins: streak 0 gives 0, 5 gives 5, 7
            // gives (6 % 5) + 1 = 2, and 11 gives 1.
            int lit = (currentClientStreak == 0) ? 0 : ((currentClientStreak - 1) % 5) + 1;
            class_5250 streakText = class_2561.method_43473();
            // The left group counts down, so its lit diamonds sit next to the text; with lit = 2,
            // indices 1 and 0 light and 4, 3 and 2 stay dim, while the right loop lights its first
            // two.
            for (int i = 4; i >= 0; i--)
                streakText.method_10852(class_2561.method_43470("\u2726 ").method_27692(i < lit
                        ? class_124.field_1054
                        : class_124.field_1063));
            // The text switches to different formatting once the streak is above zero, and stays
            // bold either way.
            streakText.method_10852(class_2561.method_43470(" WIN STREAK: " + currentClientStreak + " ")
                    .method_27695(currentClientStreak > 0 ? class_124.field_1065 : class_124.field_1080,
                            class_124.field_1067));
            for (int i = 0; i < 5; i++)
                streakText.method_10852(class_2561.method_43470(" \u2726").method_27692(i < lit
                        ? class_124.field_1054
                        : class_124.field_1063));

            // Récupérer la position des boutons (le bouton start Y change dynamiquement)
            int dynOptY = fixedLevel == 0 ? panelY + 125 : panelY + 55;
            int dynRow2Y = dynOptY + 14 + 4;
            int dynStartY = dynRow2Y + 14 + 13;

            int streakW = this.field_22793.method_27525(streakText);
            // Ten pixels below the 20-high start button: panelY + 200 with the grid, panelY + 130
            // in fixed mode.
            int streakY = dynStartY + 20 + 10; // Sous le bouton Start Battle
            context.method_51439(this.field_22793, streakText, centerX - streakW/2, streakY, 0xFFFFFF, true);
        }

        // ── Points Shop ───────────────────────────────────────────
        int shopRowY = panelY + panelH - 20;
        String ptsStr = "Points Shop : " + currentClientPoints;
        int ptsW = this.field_22793.method_1727(ptsStr);
        // Pas de fond, couleur blanche, texte aligné au centre
        context.method_51433(this.field_22793, ptsStr, centerX - ptsW/2, shopRowY, 0xFFFFFF, false);

        // ── Sélection du niveau : cadre doré ──────────────────────
        // Highlight of selection directly into the button frame
        if (fixedLevel == 0 && selectedLevel > 0) {
            // Maps the level back to its button, for example level 30 to index 2; the bounds and
            // null checks keep a non-grid value from reaching the array.
            int index = (selectedLevel / 10) - 1;
            if (index >= 0 && index < 10 && levelButtons[index] != null) {
                class_4185 btn = levelButtons[index];
                int bx = btn.method_46426(), by = btn.method_46427(), bw = btn.method_25368(), bh = btn.method_25364();
                // glowPulse runs from 0.2 to 1.0, so the frame's alpha swings between 40 and 200.
                float glowPulse = (float)(Math.sin(tickCount * 0.12) * 0.4 + 0.6);
                int glowA = (int)(200 * glowPulse);
                int glowColor = (glowA << 24) | 0xFFD700;
                // Dessiner un cadre lumineux sur le bouton
                context.method_25294(bx - 2, by - 2, bx + bw + 2, by, glowColor); // top
                context.method_25294(bx - 2, by + bh, bx + bw + 2, by + bh + 2, glowColor); // bottom
                context.method_25294(bx - 2, by - 2, bx, by + bh + 2, glowColor); // left
                context.method_25294(bx + bw, by - 2, bx + bw + 2, by + bh + 2, glowColor); // right
            }
        }

        // ── Affichage Reward ───────────────────────────────────────
        int rewardY = panelY + panelH - 58;

        if (selectedLevel > 0) {
            // Niveau sélectionné → montrer la récompense
            int coins = calculateReward(selectedLevel);
            class_2561 rewardText = class_2561.method_43470("\u2605 Reward: " + coins + " Relic Coins \u2605")
                    .method_27695(class_124.field_1054, class_124.field_1067);
            int rw = this.field_22793.method_27525(rewardText);
            context.method_51439(this.field_22793, rewardText, centerX - rw/2, rewardY, 0xFFD700, true);

            // Difficultés stars + label de difficulté
            class_2561 diffLabel = getDifficultyStars(selectedLevel);
            int dw = this.field_22793.method_27525(diffLabel);
            context.method_51439(this.field_22793, diffLabel, centerX - dw/2, rewardY + 15, 0xAAAAAA, true);
        } else {
            // Aucun niveau sélectionné → pulse subtil "Choose a difficulty to begin"
            float fade = (float)(Math.sin(tickCount * 0.06) * 0.3 + 0.7);
            // fade runs from 0.4 to 1.0, which gives alpha values from about 102 to 255, above the
            // floor of 40.
            int alpha   = Math.max(40, (int)(0xFF * fade));
            int color   = (alpha << 24) | 0x8888CC;
            class_2561 prompt = class_2561.method_43470("Choose a difficulty to begin")
                    .method_27692(class_124.field_1056);
            int pw = this.field_22793.method_27525(prompt);
            context.method_51439(this.field_22793, prompt, centerX - pw/2, rewardY + 10, color, false);
        }

        // ── Coins du panel (losanges décoratifs) ──────────────────
        drawCornerDiamond(context, panelX + 1,            panelY + 1);
        drawCornerDiamond(context, panelX + PANEL_W - 6,  panelY + 1);
        drawCornerDiamond(context, panelX + 1,            panelY + panelH - 6);
        drawCornerDiamond(context, panelX + PANEL_W - 6,  panelY + panelH - 6);

        context.method_51448().method_22909();
    }

    /**
     * Petit losange/diamant décoratif dans les coins du panel.
     */
    private void drawCornerDiamond(class_332 context, int x, int y) {
        int gold = 0xFFFFD700;
        int darkGold = 0xFFB8860B;
        // Forme de losange simple (5x5 pixels) via des rectangles
        context.method_25294(x + 2, y,     x + 3, y + 1, gold);
        // Row widths 1, 3, 5, 3, 1 form the diamond, with the widest middle row in the darker
        // gold.
        context.method_25294(x + 1, y + 1, x + 4, y + 2, gold);
        context.method_25294(x + 0, y + 2, x + 5, y + 3, darkGold);
        context.method_25294(x + 1, y + 3, x + 4, y + 4, gold);
        context.method_25294(x + 2, y + 4, x + 3, y + 5, gold);
    }

    /**
     * Retourne des étoiles de difficulté + label coloré.
     */
    private class_2561 getDifficultyStars(int level) {
        int filled;
        class_124 color;
        String label;
        // Each branch sets star count, formatting and label together; level 50 falls in the third,
        // giving three filled stars, two empty ones, then "Hard".
        if (level <= 20)      { filled = 1; color = class_124.field_1060; label = "Easy"; }
        else if (level <= 40) { filled = 2; color = class_124.field_1060; label = "Normal"; }
        else if (level <= 60) { filled = 3; color = class_124.field_1054; label = "Hard"; }
        else if (level <= 80) { filled = 4; color = class_124.field_1061; label = "Very Hard"; }
        else                  { filled = 5; color = class_124.field_1079; label = "EXTREME"; }

        StringBuilder stars = new StringBuilder();
        // Filled stars come first and empty ones pad the line to five, so every level shows
        // exactly five symbols before its label.
        for (int i = 0; i < filled; i++) stars.append("\u2605");
        for (int i = filled; i < 5; i++) stars.append("\u2606");
        stars.append(" ").append(label);
        return class_2561.method_43470(stars.toString()).method_27692(color);
    }

    private int calculateReward(int level) {
        // The reward equals the level, so level 70 shows 70 Relic Coins.
        return level; // Récompense = niveau
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
