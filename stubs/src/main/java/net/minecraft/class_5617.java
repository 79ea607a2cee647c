// Stand-in for Minecraft's EntityRendererFactory (class_5617): makes the renderer of an entity type.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    /** create(context) */
    class_897<T> create(class_5618 context);

    /** EntityRendererFactory.Context */
    final class class_5618 {
        /** getPart(layer) */
        public class_630 method_32167(class_5601 layer) { return new class_630(layer); }
    }
}
