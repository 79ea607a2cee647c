// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers, and sending a
// payload to the server, through the codec registered for it. As in the game, the server handles it
// later, not inside the client code that sent it: here when the console's current action is done.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PayloadTypeRegistry.Receiver<Context>> RECEIVERS = new HashMap<>();
    private static final Queue<Runnable> PENDING = new ArrayDeque<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadTypeRegistry.addReceiver(RECEIVERS, type, handler::receive);
    }

    public static void send(class_8710 payload) {
        class_3222 player = class_310.method_1551().field_1724;
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        PENDING.add(() -> ServerPlayNetworking.receive(payload, player));
    }

    /** the host hands the payloads sent so far to the server, in order */
    public static void flush() {
        for (Runnable delivery; (delivery = PENDING.poll()) != null; ) delivery.run();
    }

    /** the host hands a payload from the server to its client receiver */
    public static void receive(class_8710 payload) {
        class_310 client = class_310.method_1551();
        PayloadTypeRegistry.deliver(PayloadTypeRegistry.playS2C(), payload, RECEIVERS, () -> client);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
