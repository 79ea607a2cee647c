// Stand-in for Minecraft's EntityModelLayer (class_5601): the id of a model's parts.
package net.minecraft;

public record class_5601(class_2960 id, String name) {}
