// Stand-in for Fabric API's ServerPlayNetworking: the server's payload receivers, and sending a
// payload to a player; only the local player has a client, so payloads to others are encoded but
// go nowhere.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_5455;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PayloadTypeRegistry.Receiver<Context>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return PayloadTypeRegistry.addReceiver(RECEIVERS, type, handler::receive);
    }

    public static void send(class_3222 player, class_8710 payload) {
        if (class_310.method_1551().field_1724 != player) {
            PayloadTypeRegistry.playS2C().roundTrip(payload, new class_9129(class_5455.INSTANCE));
            return;
        }
        // Runs the client receiver inside this call; in the game it runs later, on the client
        // thread.
        ClientPlayNetworking.receive(payload);
    }

    /** the host hands a payload from the client to its server receiver */
    public static void receive(class_8710 payload, class_3222 player) {
        Context context = new Context() {
            @Override public class_3222 player() { return player; }
            @Override public MinecraftServer server() { return player.method_5682(); }
        };
        PayloadTypeRegistry.deliver(PayloadTypeRegistry.playC2S(), payload, RECEIVERS, context);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        MinecraftServer server();
    }
}
