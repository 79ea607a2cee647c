// Stand-in for Minecraft's DrawContext (class_332): fills and borders draw nothing; text, items and
// tooltips print one line each; textures are looked up on the class path, with a warning when one
// is missing.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();

    /** getMatrices */ public class_4587 method_51448() { return matrices; }
    /** getVertexConsumers */ public class_4597.class_4598 method_51450() { return vertexConsumers; }

    /** fill(x1, y1, x2, y2, color) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    /** drawBorder(x, y, width, height, color) */
    public void method_49601(int x, int y, int width, int height, int color) {}

    /** drawText(renderer, String, x, y, color, shadow): the x after the text; a see-through colour
     * (alpha 4 to 254; below 4 the game draws it opaque) prints its alpha */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        int alpha = color >>> 24;
        if (!text.isEmpty()) Main.print("[text " + x + "," + y + "] " + text + (alpha >= 4 && alpha < 255 ? " (alpha " + alpha + ")" : ""));
        return x + renderer.method_1727(text);
    }

    /** drawText(renderer, Text, x, y, color, shadow) */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredTextWithShadow(renderer, Text, centerX, y, color) */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
    }

    /** drawItem(stack, x, y) */
    public void method_51427(class_1799 stack, int x, int y) {
        Main.print("[item " + x + "," + y + "] " + stack.method_7909() + " x" + stack.method_7947());
    }

    /** drawTooltip(renderer, Text, x, y) */
    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        Main.print("[tooltip] " + text.getString());
    }

    /** drawTexture(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // This only checks that the texture exists. Nothing is drawn, and the region and sizes are
        // ignored, unlike Minecraft.
        requireTexture(texture);
    }

    /** drawTexture(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight) */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        requireTexture(texture);
    }

    private static void requireTexture(class_2960 texture) {
        if (!resourceExists(texture)) Main.LOGGER.warn("Missing texture {}", texture);
    }

    /** whether assets/<namespace>/<path> is on the class path */
    public static boolean resourceExists(class_2960 id) {
        // Looks only on the class path; Minecraft loads textures through its resource manager and
        // resource packs.
        return class_332.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832()) != null;
    }
}
