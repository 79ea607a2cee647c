// Stand-in for Minecraft's ClientWorld (class_638): the client's view of the world; it sees the
// same entities as the server world.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_3218 serverWorld) {
        super(true, serverWorld.entityStore(), serverWorld.droppedItems(), class_5455.INSTANCE);
    }
}
