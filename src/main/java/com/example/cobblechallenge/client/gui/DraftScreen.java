/*
 * Shows a full-screen draft picker where each option from a StartDraftPayload becomes a card
 * showing the species name, an item icon, types, six values and up to four moves. Clicking a card
 * sends a SelectDraftPickPayload with that card's list index. On round 6 the screen closes. In
 * earlier rounds it ignores further clicks until updateOptions brings the next round, clears the
 * lock and rebuilds the cards through method_25426. The cards list is derived from options and is
 * cleared and rebuilt together with it.
 */
package com.example.cobblechallenge.client.gui;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.cobblechallenge.network.SelectDraftPickPayload;
import com.example.cobblechallenge.network.StartDraftPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public class DraftScreen extends class_437 {
    /**
     * Replaced wholesale by updateOptions; the cards are derived from it, so they must be rebuilt
     * after any change.
     */
    private List<StartDraftPayload.DraftOption> options;
    private int round;
    private final List<OptionCard> cards = new ArrayList<>();
    /**
     * Set after a pick in rounds other than 6, so a second click cannot send another pick before
     * updateOptions clears it.
     */
    private boolean processing = false;

    public DraftScreen(int round, List<StartDraftPayload.DraftOption> options) {
        super(class_2561.method_30163("Pokémon Draft - Round " + round));
        this.round = round;
        this.options = options;
    }

    @Override
    protected void method_25426() {
        // Clearing first matters because this runs again on every updateOptions call; without it
        // the old cards would stay in the list and stay clickable.
        cards.clear();
        int cardWidth = 120;
        int cardHeight = 220;
        int spacing = 20;
        // The row width is fixed for three cards: 3 × 120 + 2 × 20 = 400. On a 480-wide screen
        // startX is (480 − 400) / 2 = 40, so cards start at 40, 180 and 320. startY centres the
        // 220-tall card and shifts it 15 down to clear the two title lines.
        int totalWidth = (cardWidth * 3) + (spacing * 2);
        int startX = (this.field_22789 - totalWidth) / 2;
        int startY = (this.field_22790 - cardHeight) / 2 + 15;

        for (int i = 0; i < options.size(); i++) {
            // The index stored here is the option's position in the list, and it is the value sent
            // back in SelectDraftPickPayload.
            cards.add(new OptionCard(startX + (i * (cardWidth + spacing)), startY, cardWidth, cardHeight, options.get(i), i));
        }
    }

    /**
     * Swaps in the next round's options, lifts the click lock set by method_25402 and rebuilds the
     * cards. The round number also feeds the header and the round-6 close check.
     */
    public void updateOptions(int round, List<StartDraftPayload.DraftOption> options) {
        this.round = round;
        this.options = options;
        this.processing = false;
        this.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The parent render draws the background (and any widgets) first, so the titles and cards
        // stay on top of it.
        super.method_25394(context, mouseX, mouseY, delta);
        
        int centerX = this.field_22789 / 2;
        // The header assumes six rounds, matching the round == 6 check in method_25402.
        context.method_27534(this.field_22793, class_2561.method_43470("Drafting: Round " + round + " / 6").method_27695(class_124.field_1065, class_124.field_1067), centerX, 20, 0xFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("Choose a Pokémon for your team").method_27692(class_124.field_1054), centerX, 35, 0xFFFFFF);

        for (OptionCard card : cards) {
            card.render(context, mouseX, mouseY, this.field_22793);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // While a pick is pending the click is reported as not handled, and it is not passed to
        // the parent handler either.
        if (processing) return false;
        for (OptionCard card : cards) {
            if (card.isHovered((int)mouseX, (int)mouseY)) {
                ClientPlayNetworking.send(new SelectDraftPickPayload(card.index));
                // Round 6 closes the screen at once because no further update is awaited; other
                // rounds keep the screen open but locked.
                if (round == 6) {
                    this.method_25419();
                } else {
                    // Au lieu de fermer, on attend la mise à jour du serveur
                    processing = true;
                }
                return true;
            }
        }
        // Clicks that hit no card go to the parent handler.
        return super.method_25402(mouseX, mouseY, button);
    }

    private static class OptionCard {
        int x, y, width, height, index;
        StartDraftPayload.DraftOption data;
        /**
         * Built once in the constructor and reused every frame; stays null when the species lookup
         * fails.
         */
        private class_1799 cachedIcon;

        OptionCard(int x, int y, int width, int height, StartDraftPayload.DraftOption data, int index) {
            this.x = x; this.y = y; this.width = width; this.height = height; this.data = data; this.index = index;
            
            // CRÉATION DE L'ICÔNE : On crée un Pokémon virtuel pour récupérer son Item
            // When the species name is not found the card has no icon and render skips it.
            Species speciesEntry = PokemonSpecies.getByName(data.speciesName());
            if (speciesEntry != null) {
                // A Pokemon is built from the species (argument 100) only to turn it into a
                // one-count item stack for the icon; the Pokemon itself is not kept.
                Pokemon pokemon = speciesEntry.create(100);
                this.cachedIcon = PokemonItem.from(pokemon, 1);
            }
        }

        void render(class_332 context, int mouseX, int mouseY, class_327 textRenderer) {
            boolean hovered = isHovered(mouseX, mouseY);
            int borderColor = hovered ? 0xFF00FFFF : 0xFF555555;
            int bgColor = hovered ? 0xAA222222 : 0xAA000000;

            context.method_25294(x, y, x + width, y + height, bgColor);
            context.method_49601(x, y, width, height, borderColor);

            // Name
            context.method_27534(textRenderer, class_2561.method_43471(data.speciesTranslationKey()).method_27695(class_124.field_1075, class_124.field_1067), x + width / 2, y + 10, 0xFFFFFFFF);

            // Pokemon Icon (Scaled 2x)
            int iconSize = 40;
            // Centres the 40-pixel icon box horizontally; with the 120-wide card, iconX = x + 40.
            int iconX = x + (width - iconSize) / 2;
            int iconY = y + 25;
            
            // Draw a subtle glow/background for the icon
            context.method_25294(iconX - 2, iconY - 2, iconX + iconSize + 2, iconY + iconSize + 2, 0x44FFFFFF);
            
            if (cachedIcon != null) {
                context.method_51448().method_22903();
                // Centrage et zoom x2
                context.method_51448().method_46416(iconX + iconSize/2, iconY + iconSize/2, 0.0f);
                context.method_51448().method_22905(2.0f, 2.0f, 1.0f);
                context.method_51448().method_46416(-8.0f, -8.0f, 0.0f);
                context.method_51427(cachedIcon, 0, 0);
                context.method_51448().method_22909();
            }

            // Type(s)
            class_2561 type1 = class_2561.method_43471("cobblemon.type." + data.type1().toLowerCase());
            class_5250 typeText = class_2561.method_43473().method_10852(type1).method_27692(class_124.field_1080);
            // The second type is appended after a grey " / " unless it is the literal string
            // "None". Both types are looked up as lower-cased keys under cobblemon.type.
            if (!data.type2().equals("None")) {
                class_2561 type2 = class_2561.method_43471("cobblemon.type." + data.type2().toLowerCase());
                typeText.method_10852(class_2561.method_43470(" / ").method_27692(class_124.field_1063))
                        .method_10852(type2);
            }
            context.method_27534(textRenderer, typeText, x + width / 2, y + 65, 0xFFFFFFFF);

            // Stats
            int statY = y + 85;
            // Six rows 12 pixels apart, from y + 85 to y + 145, which leaves room for the moves
            // block at y + 165.
            renderStat(context, textRenderer, "HP", data.hp(), x + 10, statY, 0xFFFF0000);
            renderStat(context, textRenderer, "ATK", data.atk(), x + 10, statY + 12, 0xFFFF8800);
            renderStat(context, textRenderer, "DEF", data.def(), x + 10, statY + 24, 0xFFFFFF00);
            renderStat(context, textRenderer, "SPA", data.spa(), x + 10, statY + 36, 0xFF00AAFF);
            renderStat(context, textRenderer, "SPD", data.spd(), x + 10, statY + 48, 0xFF00FF00);
            renderStat(context, textRenderer, "SPE", data.spe(), x + 10, statY + 60, 0xFFFF00FF);

            // Moves
            int moveY = y + 165;
            context.method_27534(textRenderer, class_2561.method_43470("Moves").method_27692(class_124.field_1065), x + width / 2, moveY, 0xFFFFFFFF);
            // At most four moves are listed, 10 pixels apart starting at moveY + 12, so the last
            // line sits at y + 207 inside the 220-tall card.
            for (int i = 0; i < data.moves().size() && i < 4; i++) {
                String moveName = data.moves().get(i);
                // Names longer than 18 characters are cut to 16 plus "..", so a 20-character name
                // becomes 18 characters.
                if (moveName.length() > 18) moveName = moveName.substring(0, 16) + "..";
                context.method_27534(textRenderer, class_2561.method_43470(moveName).method_27692(class_124.field_1068), x + width / 2, moveY + 12 + (i * 10), 0xFFFFFFFF);
            }
        }

        private void renderStat(class_332 context, class_327 textRenderer, String label, int value, int x, int y, int color) {
            // Label and value are drawn through the text renderer with the context's current
            // matrix; the value column starts 35 pixels to the right of the label.
            textRenderer.method_27521(label + ":", x, y, 0xFFAAAAAA, false, context.method_51448().method_23760().method_23761(), context.method_51450(), class_327.class_6415.field_33993, 0, 15728880);
            textRenderer.method_27521(String.valueOf(value), x + 35, y, 0xFFFFFFFF, false, context.method_51448().method_23760().method_23761(), context.method_51450(), class_327.class_6415.field_33993, 0, 15728880);
        }

        /**
         * Both edges are inclusive, so the pixel at x + width still counts; the 20-pixel gap keeps
         * neighbouring cards from both matching one point.
         */
        boolean isHovered(int mouseX, int mouseY) {
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }
    }
}
