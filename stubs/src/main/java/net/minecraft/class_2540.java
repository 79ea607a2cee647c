// Stand-in for Minecraft's PacketByteBuf (class_2540): a full Netty heap buffer.
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class class_2540 extends UnpooledHeapByteBuf {
    public class_2540() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /** writeBoolean(boolean) */
    public class_2540 method_52964(boolean value) {
        writeBoolean(value);
        return this;
    }

    /** writeInt(int) */
    public class_2540 method_53002(int value) {
        writeInt(value);
        return this;
    }
}
