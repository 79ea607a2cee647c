/*
 * Static drawing helpers shared by the neon screens. They provide a 9-slice texture stretcher, a
 * panel drawn with it around a padded rectangle, and a widget pass that lets a screen draw its
 * buttons after its own background.
 */
package com.example.cobblechallenge.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4068;
import net.minecraft.class_437;

/**
 * Drawing helpers for the neon panels, switches and screens.
 */
public class NeonUIUtils {
    private static final class_2960 PANEL_BG = class_2960.method_60655("cobble_challenge", "textures/gui/panel_bg.png");
    
    /**
     * Dessine un panneau avec une haute transparence et un halo Néon.
     */
    public static void drawNeonPanel(class_332 ctx, int x, int y, int w, int h, long tickCount) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // On agrandit légèrement pour le halo
        draw9Slice(ctx, PANEL_BG, x - 20, y - 20, w + 40, h + 40, 256, 256, 45, 45);
        RenderSystem.disableBlend();
    }
    
    /**
     * Draws the screen's widgets without the parent render, which would first draw the background
     * again over a panel the screen has already drawn.
     */
    public static void drawWidgets(class_437 screen, class_332 ctx, int mouseX, int mouseY, float delta) {
        // Only children that are class_4068 instances are drawn, in the order method_25396 returns
        // them.
        for (var child : screen.method_25396()) {
            if (child instanceof class_4068 widget) widget.method_25394(ctx, mouseX, mouseY, delta);
        }
    }

    public static void draw9Slice(class_332 ctx, class_2960 texture, int x, int y, int width, int height, int texW, int texH, int cornerW, int cornerH) {
        // Corners are capped at half the target size so opposite corners never overlap. For
        // example, a 42×18 target with 30-pixel corners gives cw 21, ch 9 and no middle strips.
        int cw = Math.min(cornerW, width / 2);
        int ch = Math.min(cornerH, height / 2);
        int midW = Math.max(0, width - cw * 2);
        int midH = Math.max(0, height - ch * 2);

        // Each corner samples the full cornerW×cornerH region at its texture corner, squeezed into
        // cw×ch when clamped.
        ctx.method_25293(texture, x, y, cw, ch, 0.0f, 0.0f, cornerW, cornerH, texW, texH);
        ctx.method_25293(texture, x + width - cw, y, cw, ch, texW - cornerW, 0.0f, cornerW, cornerH, texW, texH);
        ctx.method_25293(texture, x, y + height - ch, cw, ch, 0.0f, texH - cornerH, cornerW, cornerH, texW, texH);
        ctx.method_25293(texture, x + width - cw, y + height - ch, cw, ch, texW - cornerW, texH - cornerH, cornerW, cornerH, texW, texH);

        // Top and bottom edges stretch the texture's middle band, texW − 2·cornerW wide, to midW;
        // they are skipped when the corners already fill the width.
        if (midW > 0) {
            ctx.method_25293(texture, x + cw, y, midW, ch, cornerW, 0.0f, texW - cornerW * 2, cornerH, texW, texH);
            ctx.method_25293(texture, x + cw, y + height - ch, midW, ch, cornerW, texH - cornerH, texW - cornerW * 2, cornerH, texW, texH);
        }

        if (midH > 0) {
            ctx.method_25293(texture, x, y + ch, cw, midH, 0.0f, cornerH, cornerW, texH - cornerH * 2, texW, texH);
            ctx.method_25293(texture, x + width - cw, y + ch, cw, midH, texW - cornerW, cornerH, cornerW, texH - cornerH * 2, texW, texH);
        }

        // The centre piece is drawn only when both middle sizes are positive.
        if (midW > 0 && midH > 0) {
            ctx.method_25293(texture, x + cw, y + ch, midW, midH, cornerW, cornerH, texW - cornerW * 2, texH - cornerH * 2, texW, texH);
        }
    }
}
