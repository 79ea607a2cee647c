/*
 * Square round-texture button whose texture is chosen by a level number. The Builder collects
 * level, label, press action and position, with size defaulting to 34, and build() calls the
 * constructor. The constructor turns the level into a texture path. Drawing tints the texture by
 * state, stretches it 4 px beyond each edge, and then centres the label with a small "Lv" line
 * above it.
 */
package com.example.cobblechallenge.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class CircleButtonWidget extends class_4185 {
    private final class_2960 tex;

    public CircleButtonWidget(int x, int y, int size, int level, class_2561 message, class_4185.class_4241 onPress) {
        // Width and height are both set to size.
        super(x, y, size, size, message, onPress, field_40754);
        // Example: level 3 maps to textures/gui/circle_btn_3.png in the cobble_challenge
        // namespace.
        this.tex = class_2960.method_60655("cobble_challenge", "textures/gui/circle_btn_" + level + ".png");
    }

    public static Builder create(int level, class_2561 message, class_4185.class_4241 onPress) {
        return new Builder(level, message, onPress);
    }

    public static class Builder {
        private final int level;
        private final class_2561 message;
        private final class_4185.class_4241 onPress;
        /**
         * x and y stay 0 unless dimensions() is called.
         */
        private int x, y;
        private int size = 34;

        public Builder(int level, class_2561 message, class_4185.class_4241 onPress) {
            this.level = level;
            this.message = message;
            this.onPress = onPress;
        }

        public Builder dimensions(int x, int y, int size) {
            this.x = x;
            this.y = y;
            this.size = size;
            return this;
        }

        public CircleButtonWidget build() {
            return new CircleButtonWidget(x, y, size, level, message, onPress);
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Hover counts only while the button is active.
        boolean hover = this.method_49606() && this.field_22763;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Only the active, unhovered state is dimmed. Inactive and hovered buttons draw at full
        // colour.
        if (!this.field_22763) {
            // Inactive: full color
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else if (hover) {
            // Hovered: full color
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            // Active but not hovered: dimmed
            RenderSystem.setShaderColor(0.6f, 0.6f, 0.6f, 0.8f);
        }

        // Draw background node scaled
        context.method_25290(tex, method_46426() - 4, method_46427() - 4, 0.0f, 0.0f, field_22758 + 8, field_22759 + 8, field_22758 + 8, field_22759 + 8);

        // The tint and blend are reset here so the text below is not dimmed.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();

        // Render Core Level Text Instead of Icon
        int textColor = this.field_22763 ? 0xDDDDDD : 0xFFFFFF;
        String txt = this.method_25369().getString();
        int textW = class_310.method_1551().field_1772.method_1727(txt);
        int tx = this.method_46426() + (this.field_22758 - textW) / 2;
        // With size 34 the level text sits at y + 18 and the "Lv" label at y + 9, just above the
        // middle.
        int ty = this.method_46427() + (this.field_22759 / 2) + 1;
        
        context.method_51433(class_310.method_1551().field_1772, txt, tx, ty, textColor, true);
        
        // Small "Lv" label above the level number
        String lv = "Lv";
        int lvx = this.method_46426() + (this.field_22758 - class_310.method_1551().field_1772.method_1727(lv)) / 2;
        context.method_51433(class_310.method_1551().field_1772, lv, lvx, this.method_46427() + (this.field_22759 / 2) - 8, textColor, true);
    }
}
