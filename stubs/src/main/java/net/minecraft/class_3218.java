// Stand-in for Minecraft's ServerWorld (class_3218): the server's world.
package net.minecraft;

import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, Map<Integer, class_1297> entities, List<class_1542> droppedItems) {
        super(false, entities, droppedItems, class_5455.INSTANCE);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer method_8503() { return server; }
}
