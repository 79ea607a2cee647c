// Stand-in for Minecraft's Goal (class_1352): an AI goal of a mob; goals do not run here.
package net.minecraft;

public abstract class class_1352 {}
