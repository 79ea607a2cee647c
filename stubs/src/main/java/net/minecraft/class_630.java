// Stand-in for Minecraft's ModelPart (class_630): model geometry is the renderer's; here only its layer.
package net.minecraft;

public record class_630(class_5601 layer) {}
