// Stand-in for Minecraft's Element (class_364): a part of a screen that takes mouse clicks.
package net.minecraft;

public interface class_364 {
    /** mouseClicked(x, y, button) */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
}
