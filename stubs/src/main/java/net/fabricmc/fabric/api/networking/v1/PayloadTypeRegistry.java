// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id, one registry per
// direction; an id is registered once.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>("client-to-server");
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>("server-to-client");

    private final String direction;
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) { this.direction = direction; }

    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }

    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id.id())) throw new IllegalArgumentException("Packet type " + id + " is already registered (" + direction + ")");
        codecs.put(id.id(), codec);
    }

    /** the payload sent through the codec of its id into a buffer and read back from it */
    @SuppressWarnings("unchecked")
    <P extends class_8710> P roundTrip(P payload, B buf) {
        class_9139<? super B, P> codec = (class_9139<? super B, P>) codecs.get(payload.method_56479().id());
        if (codec == null) throw new IllegalArgumentException("Payload " + payload.method_56479() + " is not registered (" + direction + ")");
        codec.encode(buf, payload);
        P read = codec.decode(buf);
        if (buf instanceof io.netty.buffer.ByteBuf bytes && bytes.isReadable()) {
            throw new IllegalStateException("Payload " + payload.method_56479() + " left " + bytes.readableBytes() + " bytes unread");
        }
        return read;
    }

    /** Sends a payload one way: through the codec, then to the receiver of its id, if there is one. */
    public static <C> void deliver(PayloadTypeRegistry<class_9129> registry, class_8710 payload,
                                   Map<class_2960, ? extends Receiver<C>> receivers, C context) {
        class_8710 read = registry.roundTrip(payload, new class_9129(net.minecraft.class_5455.INSTANCE));
        Receiver<C> receiver = receivers.get(read.method_56479().id());
        if (receiver != null) receiver.receive(read, context);
    }

    /** adds a receiver of the payload id; false when the id has one already */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710, C> boolean addReceiver(Map<class_2960, Receiver<C>> receivers, class_8710.class_9154<T> type,
                                                                java.util.function.BiConsumer<T, C> handler) {
        if (receivers.containsKey(type.id())) return false;
        receivers.put(type.id(), (payload, context) -> handler.accept((T) payload, context));
        return true;
    }

    /** a receiver, whatever its side */
    public interface Receiver<C> {
        void receive(class_8710 payload, C context);
    }
}
