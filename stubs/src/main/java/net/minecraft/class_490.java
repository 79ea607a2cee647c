// Stand-in for Minecraft's InventoryScreen (class_490): drawing an entity model is the renderer's, a no-op here.
package net.minecraft;

public final class class_490 {
    private class_490() {}

    /** drawEntity(context, x1, y1, x2, y2, size, f, mouseX, mouseY, entity) */
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float f,
                                   float mouseX, float mouseY, class_1309 entity) {}
}
