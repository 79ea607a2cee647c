// Stand-in for Minecraft's TextRenderer (class_327): 6 pixels a character (§ codes not counted);
// drawn text is printed as [text x,y] <text>.
package net.minecraft;

import net.minecraft.client.main.Main;

import org.joml.Matrix4f;

public class class_327 {
    /**
     * Every character is 6 wide here; in Minecraft the width depends on each glyph.
     */
    public static final int CHAR_WIDTH = 6;
    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth(String) */
    public int method_1727(String text) { return class_2561.plain(text).length() * CHAR_WIDTH; }

    /** getWidth(StringVisitable) */
    public int method_27525(class_5348 text) { return method_1727(text.getString()); }

    /** draw(text, x, y, color, shadow, matrix, vertexConsumers, layerType, background, light): the x after the text */
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        Main.print("[text " + (int) x + "," + (int) y + "] " + text);
        return (int) x + method_1727(text);
    }

    /** TextRenderer.TextLayerType */
    public enum class_6415 {
        /** NORMAL */ field_33993
    }
}
