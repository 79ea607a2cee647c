/*
 * Draws a centred 320×240 panel listing win streaks for one of six levels, chosen from a row of
 * tabs. Every run of method_25426 sends a RequestLeaderboardPayload for the selected level. The
 * reply arrives through updateData, which keeps it only if that level is still selected. Rendering
 * draws the backdrop and panel, then the buttons via NeonUIUtils.drawWidgets, then the list and a
 * footer with the player's rank and streak. tickCount, advanced on each method_25393 call, drives
 * the pulsing glow and the flash on the first row.
 */
package com.example.cobblechallenge.client.gui;

import com.example.cobblechallenge.logic.LeaderboardManager;
import com.example.cobblechallenge.network.RequestLeaderboardPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class LeaderboardScreen extends class_437 {
    private final class_437 parent;
    /**
     * Starts at 100, so the first request and the highlighted tab are for that level.
     */
    private int selectedLevel = 100;
    private List<LeaderboardManager.LeaderboardEntry> entries = new ArrayList<>();
    /**
     * -1 means no rank is known; the footer shows it as "> 10".
     */
    private int playerRank = -1;
    private int panelX, panelY;
    private static final int PANEL_W = 320;
    private static final int PANEL_H = 240;
    private int tickCount = 0;

    private static final class_2960 LEADERBOARD_ICON = class_2960.method_60655("cobble_challenge", "textures/gui/hall_icon_v3.png");

    public LeaderboardScreen(class_437 parent) {
        super(class_2561.method_43470("HALL OF FAME").method_27695(class_124.field_1065, class_124.field_1067));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();
        // The panel is centred on the current screen size, and every other position in this screen
        // is an offset from panelX and panelY.
        this.panelX = (this.field_22789 - PANEL_W) / 2;
        this.panelY = (this.field_22790 - PANEL_H) / 2;

        // Sends the request for the selected level on every run of this method, including the
        // re-run after a tab click.
        refreshData();

        int[] levels = {50, 60, 70, 80, 90, 100};
        int tabW = 40;
        int tabH = 20;
        int tabGap = 5;
        // Six 40-wide tabs with 5-pixel gaps take 6 × 40 + 5 × 5 = 265 pixels, so startX = panelX
        // + (320 − 265) / 2 = panelX + 27.
        int totalTabsW = (tabW * levels.length) + (tabGap * (levels.length - 1));
        int startX = this.panelX + (PANEL_W - totalTabsW) / 2;

        for (int i = 0; i < levels.length; i++) {
            // Copied into a final local so each tab's handler keeps its own level.
            final int lvl = levels[i];
            // The handler stores the level, asks for its data and re-runs method_25426 so the tab
            // labels and states reflect the new choice.
            class_4185 tab = class_4185.method_46430(class_2561.method_43470(String.valueOf(lvl)).method_27692(lvl == selectedLevel ? class_124.field_1065 : class_124.field_1080), b -> {
                selectedLevel = lvl;
                refreshData();
                this.method_25426(); // Re-init to update button states
            })
            .method_46434(startX + i * (tabW + tabGap), this.panelY + 35, tabW, tabH)
            .method_46431();
            // field_22763 is false only on the selected level's tab, which also gets the distinct
            // label colour.
            tab.field_22763 = (lvl != selectedLevel);
            method_37063(tab);
        }

        // The back button hands control back to the screen that opened this one.
        method_37063(class_4185.method_46430(class_2561.method_43470("◀ BACK").method_27692(class_124.field_1080), b -> this.field_22787.method_1507(parent))
                .method_46434(this.panelX + (PANEL_W / 2) - 30, this.panelY + PANEL_H - 25, 60, 20)
                .method_46431());
    }

    public void updateData(int level, List<LeaderboardManager.LeaderboardEntry> newEntries, int rank) {
        // Replies for other levels are dropped, so a late reply for a tab already left cannot
        // overwrite the list on display.
        if (level == selectedLevel) {
            this.entries = newEntries;
            this.playerRank = rank;
        }
    }

    private void refreshData() {
        ClientPlayNetworking.send(new RequestLeaderboardPayload(selectedLevel));
    }

    @Override
    public void method_25393() {
        super.method_25393();
        tickCount++;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Semi-transparent dark background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
    }

    /**
     * Draws in layers without calling the parent method_25394, so buttons go through
     * NeonUIUtils.drawWidgets and the list is drawn last, over them.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw our custom panel and background first
        method_25420(context, mouseX, mouseY, delta);
        drawPanel(context);
        
        // Render standard buttons (init() buttons)
        NeonUIUtils.drawWidgets(this, context, mouseX, mouseY, delta);
        
        // Draw the rest of our UI
        drawLeaderboard(context);
    }

    private void drawPanel(class_332 ctx) {
        // pulse swings between 0.6 and 1.0, so glowAlpha runs from 24 to 40. Shifted into the top
        // byte, it gives the glow a breathing opacity with one cycle about every 63 ticks.
        float pulse = (float) (Math.sin(tickCount * 0.1) * 0.2 + 0.8);
        int glowAlpha = (int)(40 * pulse);
        ctx.method_25294(panelX - 2, panelY - 2, panelX + PANEL_W + 2, panelY + PANEL_H + 2, (glowAlpha << 24) | 0x5500ff);
        
        // Main background - STRONG GLASS
        ctx.method_25294(panelX, panelY, panelX + PANEL_W, panelY + PANEL_H, 0xF0080818);
        // Borders
        ctx.method_25294(panelX, panelY, panelX + PANEL_W, panelY + 1, 0xFFDDDDDD);
        ctx.method_25294(panelX, panelY + PANEL_H - 1, panelX + PANEL_W, panelY + PANEL_H, 0xFFDDDDDD);
        ctx.method_25294(panelX, panelY, panelX + 1, panelY + PANEL_H, 0xFFDDDDDD);
        ctx.method_25294(panelX + PANEL_W - 1, panelY, panelX + PANEL_W, panelY + PANEL_H, 0xFFDDDDDD);
    }

    private void drawLeaderboard(class_332 ctx) {
        ctx.method_51448().method_22903();
        // method_22903 here pairs with method_22909 at the end of this method, so the 400 offset
        // set next applies only to the list and footer.
        ctx.method_51448().method_46416(0.0f, 0.0f, 400.0f);
        
        // Title
        int centerX = panelX + PANEL_W / 2;
        ctx.method_27534(field_22793, this.field_22785, centerX, panelY + 12, 0xFFD700);
        
        class_2561 subTitle = class_2561.method_43470("S\u00e9rie de Victoires - Niveau " + selectedLevel).method_27695(class_124.field_1080, class_124.field_1056);
        ctx.method_27534(field_22793, subTitle, centerX, panelY + 23, 0xAAAAAA);

        // List Header
        int listY = panelY + 80;
        int rowH = 14;
        ctx.method_51439(field_22793, class_2561.method_43470("RANG").method_27692(class_124.field_1063), panelX + 20, listY - 12, 0xFFFFFF, false);
        ctx.method_51439(field_22793, class_2561.method_43470("JOUEUR").method_27692(class_124.field_1063), panelX + 60, listY - 12, 0xFFFFFF, false);
        ctx.method_51439(field_22793, class_2561.method_43470("STREAK").method_27692(class_124.field_1063), panelX + PANEL_W - 70, listY - 12, 0xFFFFFF, false);
        ctx.method_25294(panelX + 15, listY - 2, panelX + PANEL_W - 15, listY - 1, 0x44FFFFFF);

        // With no entries only this placeholder is drawn; the loop then draws nothing, and the
        // footer still appears.
        if (entries.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470("Aucun record pour le moment...").method_27695(class_124.field_1063, class_124.field_1056), centerX, listY + 40, 0xFFFFFF);
        }
        
        for (int i = 0; i < entries.size(); i++) {
            LeaderboardManager.LeaderboardEntry entry = entries.get(i);
            // Rows are 14 pixels apart from panelY + 80; the header labels sit 12 pixels above the
            // first row.
            int y = listY + i * rowH;
            
            // Subtle row backgrounds for readability
            if (i % 2 == 0) {
                // Even-indexed rows (1st, 3rd, 5th…) get a faint stripe.
                ctx.method_25294(panelX + 10, y - 2, panelX + PANEL_W - 10, y + rowH - 2, 0x11FFFFFF);
            }
            
            class_124 color = class_124.field_1068;
            // The first three rows get their own colours and a ✦ prefix; later rows keep the
            // default colour and two spaces so the numbers line up.
            if (i == 0) color = class_124.field_1065;
            else if (i == 1) color = class_124.field_1080;
            else if (i == 2) color = class_124.field_1079;

            // Row Content
            String rankPrefix = i < 3 ? "✦ " : "  ";
            // The rank shown is the list position plus one, so entries appear in the order they
            // were received.
            ctx.method_51439(field_22793, class_2561.method_43470(rankPrefix + (i + 1)).method_27692(color), panelX + 20, y, 0xFFFFFF, true);
            ctx.method_51439(field_22793, class_2561.method_43470(entry.name).method_27692(color), panelX + 60, y, 0xFFFFFF, false);
            ctx.method_51439(field_22793, class_2561.method_43470(entry.streak + " Wins").method_27692(color), panelX + PANEL_W - 75, y, 0xFFFFFF, false);
            
            if (i == 0) {
                // shininess runs from 0 to 1. The overlay appears only above 0.8, when the sine
                // exceeds 0.6, which is about 30% of each 31-tick cycle.
                float shininess = (float) (Math.sin(tickCount * 0.2) * 0.5 + 0.5);
                if (shininess > 0.8) ctx.method_25294(panelX + 10, y - 2, panelX + PANEL_W - 10, y + rowH - 2, 0x22FFFFFF);
            }
        }

        // Personal score footer
        int personalY = panelY + PANEL_H - 50;
        ctx.method_25294(panelX + 10, personalY - 4, panelX + PANEL_W - 10, personalY + 16, 0x3300AAFF);
        ctx.method_49601(panelX + 10, personalY - 4, PANEL_W - 20, 20, 0x8800AAFF);
        
        String myRankStr = (playerRank == -1) ? "> 10" : String.valueOf(playerRank);
        // The streak comes from the static field on ChallengeScreen, not from the leaderboard
        // reply.
        int myStreak = ChallengeScreen.currentClientStreak;
        
        class_2561 meText = class_2561.method_43470("VOTRE RECORD : ").method_27692(class_124.field_1075);
        class_2561 rankText = class_2561.method_43470("Rang #" + myRankStr).method_27695(class_124.field_1068, class_124.field_1067);
        class_2561 myStreakText = class_2561.method_43470("  |  " + myStreak + " Wins").method_27692(class_124.field_1054);
        
        // The three pieces are measured and drawn end to end starting at centerX minus half their
        // total width, so the line is centred as a whole. For example, widths 80, 40 and 50 give a
        // start 85 pixels left of centre.
        int totalW = field_22793.method_27525(meText) + field_22793.method_27525(rankText) + field_22793.method_27525(myStreakText);
        int startMeX = centerX - (totalW / 2);
        
        ctx.method_51439(field_22793, meText, startMeX, personalY + 2, 0xFFFFFF, true);
        ctx.method_51439(field_22793, rankText, startMeX + field_22793.method_27525(meText), personalY + 2, 0xFFFFFF, true);
        ctx.method_51439(field_22793, myStreakText, startMeX + field_22793.method_27525(meText) + field_22793.method_27525(rankText), personalY + 2, 0xFFFFFF, true);

        ctx.method_51448().method_22909();
    }

    @Override
    public boolean method_25421() { return false; }
}
