// Stand-in for Minecraft's PlayerEntityModel (class_591): the player-shaped model the NPCs wear.
package net.minecraft;

public class class_591<T extends class_1309> extends class_583<T> {
    private final class_630 root;
    private final boolean thinArms;

    public class_591(class_630 root, boolean thinArms) {
        this.root = root;
        this.thinArms = thinArms;
    }
}
