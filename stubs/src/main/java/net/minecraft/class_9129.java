// Stand-in for Minecraft's RegistryByteBuf (class_9129): a packet buffer that knows the registries.
package net.minecraft;

public class class_9129 extends class_2540 {
    /**
     * The registry manager is dropped, unlike Minecraft, which keeps it for getRegistryManager.
     */
    public class_9129(class_5455 registryManager) {}
}
