// Stand-in for Minecraft's PacketCodecs (class_9135): codecs of the basic types, lists and collections.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;

public final class class_9135 {
    private static final int MAX_STRING_LENGTH = 32767;

    private class_9135() {}

    /** BOOL */
    public static final class_9139<ByteBuf, Boolean> field_48547 = new class_9139<>() {
        @Override public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }
        @Override public void encode(ByteBuf buf, Boolean value) { buf.writeBoolean(value); }
    };

    /** VAR_INT: seven bits a byte, the high bit telling that more follow */
    public static final class_9139<ByteBuf, Integer> field_48550 = new class_9139<>() {
        @Override public Integer decode(ByteBuf buf) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 35) throw new IllegalStateException("VarInt too big");
                byte b = buf.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        }
        @Override public void encode(ByteBuf buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buf.writeByte(v);
        }
    };

    /** FLOAT */
    public static final class_9139<ByteBuf, Float> field_48552 = new class_9139<>() {
        @Override public Float decode(ByteBuf buf) { return buf.readFloat(); }
        @Override public void encode(ByteBuf buf, Float value) { buf.writeFloat(value); }
    };

    /** INTEGER */
    public static final class_9139<ByteBuf, Integer> field_49675 = new class_9139<>() {
        @Override public Integer decode(ByteBuf buf) { return buf.readInt(); }
        @Override public void encode(ByteBuf buf, Integer value) { buf.writeInt(value); }
    };

    /** STRING: the UTF-8 byte length as a VarInt, then the bytes */
    public static final class_9139<ByteBuf, String> field_48554 = new class_9139<>() {
        // A string that is too long is rejected here with IllegalStateException, where Minecraft's
        // string codec throws Netty's DecoderException (EncoderException when writing). A buffer
        // that is too short fails inside readCharSequence rather than at Minecraft's own
        // not-enough-bytes check.
        @Override public String decode(ByteBuf buf) {
            int length = field_48550.decode(buf);
            if (length > MAX_STRING_LENGTH * 3) throw new IllegalStateException("String too long: " + length + " bytes");
            String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (s.length() > MAX_STRING_LENGTH) throw new IllegalStateException("String too long: " + s.length());
            return s;
        }
        @Override public void encode(ByteBuf buf, String value) {
            if (value.length() > MAX_STRING_LENGTH) throw new IllegalStateException("String too long: " + value.length());
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            field_48550.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }
    };

    /** collection(factory, elementCodec): the size as a VarInt, then the elements */
    public static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory, class_9139<? super B, V> elementCodec) {
        return new class_9139<>() {
            @Override public C decode(B buf) {
                int size = field_48550.decode(buf);
                C collection = factory.apply(size);
                for (int i = 0; i < size; i++) collection.add(elementCodec.decode(buf));
                return collection;
            }
            @Override public void encode(B buf, C value) {
                field_48550.encode(buf, value.size());
                for (V element : value) elementCodec.encode(buf, element);
            }
        };
    }

    /** toList(): turns an element codec into a codec of lists */
    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> method_56376(ArrayList::new, codec);
    }
}
