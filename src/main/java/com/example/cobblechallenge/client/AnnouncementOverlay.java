/*
 * Shows one timed banner message centred near the top of the HUD. show replaces any current
 * message and sets its lifetime, clientTick counts that lifetime down once per client tick and
 * clears the message at zero, and the render callback draws the text plus an underline, fading
 * both over the final fadeTicks ticks.
 */
package com.example.cobblechallenge.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class AnnouncementOverlay {
    private static String currentMessage = null;
    private static boolean isGold = false;
    private static int ticksRemaining = 0;
    
    public static void show(String message, boolean gold, int durationTicks) {
        currentMessage = message;
        isGold = gold;
        ticksRemaining = durationTicks;
        // Fade length is a quarter of the duration, capped at 20 ticks: 100 gives 20, 40 gives 10,
        // and under 4 gives 0, which turns fading off and keeps the render callback from dividing
        // by zero.
        fadeTicks = Math.min(20, durationTicks / 4);
    }

    private static int fadeTicks = 20;

    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            if (currentMessage == null || ticksRemaining <= 0) return;
            
            class_310 client = class_310.method_1551();
            int screenWidth = client.method_22683().method_4486();
            
            class_2561 text = class_2561.method_43470(currentMessage).method_27695(isGold ? class_124.field_1065 : class_124.field_1054, class_124.field_1067);
            int textWidth = client.field_1772.method_27525(text);
            
            int x = (screenWidth - textWidth) / 2;
            int y = 20; // Top banner
            
            // Fade alpha
            int alpha = 255;
            // Alpha scales linearly with the time left; with fadeTicks 20 and 5 ticks remaining,
            // alpha is 255 * 0.25 = 63.
            if (ticksRemaining < fadeTicks) {
                alpha = (int)(255 * ((float)ticksRemaining / fadeTicks));
            }
            
            // Alpha goes in the top byte, over one of two RGB values chosen by isGold.
            int color = (alpha << 24) | (isGold ? 0xFFAA00 : 0xFFFF55);
            
            // Draw Banner Text
            drawContext.method_27534(client.field_1772, text, screenWidth / 2, y, color);
            
            // Draw decorative line below text
            int lineY = y + 12;
            // The underline reaches 20 pixels past the text on each side.
            int lineWidth = textWidth + 40;
            int lineX = (screenWidth - lineWidth) / 2;
            // The line uses half the text alpha over the same RGB.
            drawContext.method_25294(lineX, lineY, lineX + lineWidth, lineY + 1, ((alpha / 2) << 24) | (color & 0xFFFFFF));
        });
    }

    public static void clientTick() {
        if (ticksRemaining > 0) {
            ticksRemaining--;
            if (ticksRemaining <= 0) currentMessage = null;
        }
    }
}
