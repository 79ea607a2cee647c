// Stand-in for Minecraft's MinecraftServer: the integrated server of the console host. It runs tasks
// at once on its one thread, keeps the players and the flat world, runs chat commands, and saves the
// world's entities (type, position, name and custom data) under the game dir when it stops.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

/**
 * Unlike Minecraft's server, which runs its own thread and tick loop and queues tasks handed in
 * from other threads, this one acts only when the host calls it, and execute runs each task at
 * once on the caller's thread.
 */
public class MinecraftServer {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final class_3324 playerManager = new class_3324();
    private final class_3218 world = new class_3218(this, new LinkedHashMap<>(), new ArrayList<>());
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Path entitiesFile;

    public MinecraftServer(Path gameDir) {
        this.entitiesFile = gameDir.resolve("world").resolve("entities.json");
    }

    /** getPlayerManager */
    public class_3324 method_3760() { return playerManager; }

    /** getOverworld */
    public class_3218 method_30002() { return world; }

    /** execute(task): at once, on the server's one thread */
    public void execute(Runnable task) { task.run(); }

    /** loads the world and registers the commands */
    public void start() {
        loadEntities();
        // Only commands that mods register through this callback end up in the dispatcher. None of
        // Minecraft's own commands are there, so a vanilla command such as give fails as unknown.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.INTEGRATED);
    }

    /** a player of this server, standing at the world spawn, not yet joined */
    public class_3222 createPlayer(String name, int permissionLevel) {
        class_3222 player = new class_3222(this, world, name, permissionLevel);
        player.method_5808(0.5, 64, 0.5, 0.0f, 0.0f);
        return player;
    }

    /** the player joins: JOIN runs for it */
    public void join(class_3222 player) {
        playerManager.method_14571().add(player);
        world.method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), payload -> ServerPlayNetworking.send(player, payload), this);
    }

    /** the player leaves: DISCONNECT runs for it */
    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), this);
        playerManager.method_14571().remove(player);
        player.method_31472();
    }

    /** one server tick */
    public void tick() {
        // Only END_SERVER_TICK fires here. Fabric's START_SERVER_TICK and world tick events never
        // run, and no entity is ticked.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** the player types a chat command (without the slash) */
    public void runCommand(class_3222 player, String command) {
        class_2168 source = new class_2168(this, player, player.method_5477().getString(), player.method_5691());
        try {
            dispatcher.execute(command, source);
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470(e instanceof com.mojang.brigadier.exceptions.CommandSyntaxException
                    ? e.getMessage() : "An unexpected error occurred trying to execute that command: " + e));
        }
    }

    /** SERVER_STOPPING runs, then the world is saved */
    public void stop() {
        // Fabric's SERVER_STOPPED event is never fired after this.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        saveEntities();
    }

    private void saveEntities() {
        JsonArray saved = new JsonArray();
        for (class_1297 e : world.entities()) {
            if (e instanceof class_3222 || e.method_31481()) continue;
            JsonObject json = new JsonObject();
            json.addProperty("type", String.valueOf(e.method_5864().id()));
            json.addProperty("uuid", e.method_5845());
            JsonArray pos = new JsonArray();
            pos.add(e.method_23317()); pos.add(e.method_23318()); pos.add(e.method_23321()); pos.add(e.method_36454());
            json.add("pos", pos);
            if (e.method_5797() != null) json.addProperty("customName", e.method_5797().getString());
            json.addProperty("customNameVisible", e.method_5807());
            class_2487 data = new class_2487();
            e.method_5652(data);
            json.add("data", toJson(data));
            saved.add(json);
        }
        try {
            Files.createDirectories(entitiesFile.getParent());
            Files.writeString(entitiesFile, GSON.toJson(saved), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Main.LOGGER.error("Failed to save the world's entities", e);
        }
    }

    private void loadEntities() {
        if (!Files.exists(entitiesFile)) return;
        try {
            for (JsonElement element : JsonParser.parseString(Files.readString(entitiesFile, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                class_2960 typeId = class_2960.method_60654(json.get("type").getAsString());
                class_1299<?> type = class_7923.field_41177.method_10250(typeId) ? class_7923.field_41177.method_10223(typeId) : null;
                if (type == null) {
                    Main.LOGGER.warn("Skipping entity of unknown type {}", typeId);
                    continue;
                }
                class_1297 e = type.method_5883(world);
                e.method_5826(UUID.fromString(json.get("uuid").getAsString()));
                JsonArray pos = json.getAsJsonArray("pos");
                e.method_5808(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble(), pos.get(3).getAsFloat(), 0.0f);
                if (json.has("customName")) e.method_5665(class_2561.method_43470(json.get("customName").getAsString()));
                e.method_5880(json.get("customNameVisible").getAsBoolean());
                e.method_5749(fromJson(json.getAsJsonObject("data")));
                world.method_8649(e);
            }
        } catch (IOException | RuntimeException e) {
            Main.LOGGER.error("Failed to load the world's entities", e);
        }
    }

    /**
     * Minecraft saves each NBT element with its type. This JSON keeps numbers and booleans as JSON
     * values and any other non-compound value as its String.valueOf text, so on load numbers come
     * back as Gson numbers and such values as strings.
     */
    private static JsonObject toJson(class_2487 nbt) {
        JsonObject json = new JsonObject();
        for (String key : nbt.method_10541()) {
            Object value = nbt.method_10580(key);
            if (value instanceof class_2487 compound) json.add(key, toJson(compound));
            else if (value instanceof Number n) json.addProperty(key, n);
            else if (value instanceof Boolean b) json.addProperty(key, b);
            else json.addProperty(key, String.valueOf(value));
        }
        return json;
    }

    private static class_2487 fromJson(JsonObject json) {
        class_2487 nbt = new class_2487();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                nbt.putRaw(entry.getKey(), fromJson(value.getAsJsonObject()));
            } else {
                JsonPrimitive p = value.getAsJsonPrimitive();
                nbt.putRaw(entry.getKey(), p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString());
            }
        }
        return nbt;
    }
}
