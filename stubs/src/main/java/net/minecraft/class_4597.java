// Stand-in for Minecraft's VertexConsumerProvider (class_4597): nothing is rasterised here.
package net.minecraft;

public interface class_4597 {
    /** VertexConsumerProvider.Immediate */
    final class class_4598 implements class_4597 {}
}
