// Stand-in for Minecraft's DynamicRegistryManager (class_5455): handed to NBT and packet code; the
// static registries are all this host has.
package net.minecraft;

public final class class_5455 {
    public static final class_5455 INSTANCE = new class_5455();

    private class_5455() {}
}
