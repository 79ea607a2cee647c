// Stand-in for Minecraft's BipedEntityRenderer (class_909): a two-legged mob's renderer.
package net.minecraft;

public abstract class class_909<T extends class_1308, M extends class_583<T>> extends class_927<T, M> {
    protected class_909(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }
}
