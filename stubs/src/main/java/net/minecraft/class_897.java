// Stand-in for Minecraft's EntityRenderer (class_897): here only the texture of an entity.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    /**
     * The context is dropped, unlike Minecraft, which takes the render dispatcher and text
     * renderer from it.
     */
    protected class_897(class_5617.class_5618 context) {}

    /** getTexture(entity) */
    public abstract class_2960 method_3931(T entity);
}
