/*
 * A toggle button drawn from 9-slice textures. A click flips a boolean, passes the new value to
 * the supplied Consumer and plays a click through ShopMusicManager. Each draw eases knobPos toward
 * 0 or 1 so the knob slides, and tints the background by hover and field_22763. Builder and create
 * offer a chained constructor that defaults to 120×26 at 0,0 when dimensions is not called.
 */
package com.example.cobblechallenge.client.gui;

import com.example.cobblechallenge.client.sound.ShopMusicManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class NeonSwitchWidget extends class_4185 {
    private static final class_2960 SWITCH_CONT = class_2960.method_60655("cobble_challenge", "textures/gui/switch_container.png");
    private static final class_2960 SWITCH_ON = class_2960.method_60655("cobble_challenge", "textures/gui/switch_bg_on.png");
    private static final class_2960 SWITCH_OFF = class_2960.method_60655("cobble_challenge", "textures/gui/switch_bg_off.png");
    private static final class_2960 SWITCH_KNOB_ON = class_2960.method_60655("cobble_challenge", "textures/gui/switch_knob_on.png");
    private static final class_2960 SWITCH_KNOB_OFF = class_2960.method_60655("cobble_challenge", "textures/gui/switch_knob_off.png");

    private boolean state;
    private final Consumer<Boolean> onToggle;
    private float knobPos; // Position fluide (0.0 à 1.0)

    public NeonSwitchWidget(int x, int y, int width, int height, class_2561 message, boolean initialState, Consumer<Boolean> onToggle) {
        // The press action is a no-op because method_25306 is overridden and does the work itself.
        super(x, y, width, height, message, button -> {}, class_4185.field_40754);
        this.state = initialState;
        this.onToggle = onToggle;
        this.knobPos = state ? 1.0f : 0.0f;
    }

    public static class Builder {
        private final class_2561 message;
        private final boolean initialState;
        private final Consumer<Boolean> onToggle;
        private int x, y, width = 120, height = 26;
        
        public Builder(class_2561 message, boolean initialState, Consumer<Boolean> onToggle) {
            this.message = message;
            this.initialState = initialState;
            this.onToggle = onToggle;
        }
        
        public Builder dimensions(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }
        
        public NeonSwitchWidget build() {
            return new NeonSwitchWidget(x, y, width, height, message, initialState, onToggle);
        }
    }

    public static Builder create(class_2561 message, boolean initialState, Consumer<Boolean> onToggle) {
        return new Builder(message, initialState, onToggle);
    }

    @Override
    public void method_25306() {
        this.state = !this.state;
        // onToggle may be null; the state still flips and the click still plays.
        if (this.onToggle != null) {
            this.onToggle.accept(this.state);
        }
        ShopMusicManager.playClick();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // --- 1. ANIMATION ---
        float targetPos = state ? 1.0f : 0.0f;
        // Each frame closes 40% of the remaining gap, scaled by delta, with a delta of 0 treated
        // as 1. Moving from 0 toward 1 at delta 1, the knob reaches 0.4, then 0.64, then 0.784.
        this.knobPos += (targetPos - knobPos) * 0.4f * (delta == 0 ? 1.0f : delta);

        // --- 2. FOND ---
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // Full brightness only when hovered and field_22763 is true; otherwise the tint is
        // slightly dimmed. The tint is reset to white at the end so later drawing is not affected.
        boolean hover = this.method_49606() && this.field_22763;
        if (hover) RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        else RenderSystem.setShaderColor(0.85f, 0.85f, 0.9f, 1.0f);

        NeonUIUtils.draw9Slice(context, SWITCH_CONT, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, 256, 64, 30, 30);

        // --- 3. TEXTE ---
        int textColor = this.field_22763 ? 0xFFFFFF : 0xAAAAAA;
        int tx = this.method_46426() + 10;
        // Centres 8-pixel-high text; at the default height of 26, ty = y + 9.
        int ty = this.method_46427() + (this.field_22759 - 8) / 2;
        context.method_51439(class_310.method_1551().field_1772, this.method_25369(), tx, ty, textColor, true);

        // --- 4. SWITCH VISUAL ---
        int switchW = 42;
        int switchH = 18;
        // The 42×18 track is right-aligned 4 pixels inside the widget and centred vertically,
        // which puts it 4 pixels down at height 26.
        int switchX = this.method_46426() + this.field_22758 - switchW - 4;
        int switchY = this.method_46427() + (this.field_22759 - switchH) / 2;

        class_2960 bgTex = state ? SWITCH_ON : SWITCH_OFF;
        // At 42×18 with 30-pixel corners, draw9Slice clamps the corners to 21×9, so only the four
        // corner pieces are drawn.
        NeonUIUtils.draw9Slice(context, bgTex, switchX, switchY, switchW, switchH, 128, 64, 30, 30);
        
        int knobSize = switchH; 
        
        float startX = switchX;
        float endX = switchX + switchW - knobSize;
        // The knob is a square of the track height, so it travels 42 − 18 = 24 pixels; a knobPos
        // of 0.5 puts it 12 pixels from the left end.
        int currentX = (int)(startX + (knobPos * (endX - startX)));
        
        class_2960 knobTex = state ? SWITCH_KNOB_ON : SWITCH_KNOB_OFF;
        context.method_25290(knobTex, currentX, switchY, 0.0f, 0.0f, knobSize, knobSize, knobSize, knobSize);
        
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
}
