// Stand-in for Minecraft's launcher (net.minecraft.client.main.Main): the console host. It starts the
// game as Fabric does on a client (registries, the mods' main then client entrypoints, the integrated
// server with one flat world, the local player joining), then plays the game's part, reading one
// action a line from standard input until quit or end of input.
package net.minecraft.client.main;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.PokemonBattle;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.RCTApi;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3213;
import net.minecraft.class_3417;
import net.minecraft.class_3222;
import net.minecraft.class_364;
import net.minecraft.class_3966;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5132;
import net.minecraft.class_638;
import net.minecraft.class_7923;
import net.minecraft.class_897;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unlike Minecraft's launcher, which opens a window and runs the client and the integrated server
 * each on its own clock-driven loop, this host has no clock: the game moves only when a console
 * line asks, and client and server calls run one after another on the main thread.
 */
public final class Main {
    public static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    /** mods that are always there: the game, Fabric API and the mods this one needs */
    private static final List<String> HOST_MODS = List.of("minecraft", "fabricloader", "fabric-api", "cobblemon", "rctapi");

    private final MinecraftServer server;
    private final class_310 client = class_310.method_1551();
    private boolean running = true;

    /** one line of output, with its § colour codes taken out */
    public static void print(String line) {
        System.out.println(class_2561.plain(line));
    }

    public static void main(String[] args) throws IOException {
        Main game = start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (game.running && (line = in.readLine()) != null) game.run(line);
        if (game.running) game.run("quit");
    }

    /** starts the game: --username NAME (Player), --gameDir DIR (run), --mods ID,... */
    public static Main start(String... args) throws IOException {
        String username = "Player";
        Path gameDir = Path.of("run");
        Set<String> mods = new LinkedHashSet<>(HOST_MODS);
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--username" -> username = args[i + 1];
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--mods" -> { for (String id : args[i + 1].split(",")) if (!id.isBlank()) mods.add(id.trim()); }
                // An unrecognised option stops the start with an exception, whereas Minecraft's
                // launcher accepts options it does not know. An option given last with no value is
                // skipped silently, since the loop needs a following argument.
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Files.createDirectories(gameDir.resolve("config"));
        List<JsonObject> modFiles = readModFiles();
        for (JsonObject mod : modFiles) mods.add(mod.get("id").getAsString());
        FabricLoader.getInstance().setup(gameDir, mods);
        return new Main(username, gameDir, modFiles);
    }

    private Main(String username, Path gameDir, List<JsonObject> modFiles) {
        fillRegistries();
        for (JsonObject mod : modFiles) for (Object entry : entrypoints(mod, "main")) ((ModInitializer) entry).onInitialize();
        for (JsonObject mod : modFiles) for (Object entry : entrypoints(mod, "client")) ((ClientModInitializer) entry).onInitializeClient();
        EntityRendererRegistry.createRenderers();

        server = new MinecraftServer(gameDir);
        server.start();
        // The client world is built on the server world's entity store and dropped items, and the
        // local player is the server's own player object, so client code sees the very objects the
        // server changes. In Minecraft the client keeps its own copies, filled from packets.
        client.field_1687 = new class_638(server.method_30002());
        class_3222 player = server.createPlayer(username, 4);
        client.field_1724 = player;
        server.join(player);
        LOGGER.info("{} joined the game", username);
        ClientPlayNetworking.flush();
    }

    /** the host's own content: vanilla and Cobblemon items (and Mega Showdown's when it is there),
     * sound events, and the entity types the game brings */
    private static void fillRegistries() {
        LOGGER.debug("Default item {}", class_1802.field_8162);
        registerItems("minecraft");
        registerItems("cobblemon");
        if (FabricLoader.getInstance().isModLoaded("mega_showdown")) registerItems("mega_showdown");
        LOGGER.debug("Vanilla sounds registered from {}", class_3417.field_14709.getId());
        registerLiving("armor_stand", class_1299.field_6131);
        registerLiving("player", class_3222.TYPE);
        registerLiving("cobblemon:npc", NPCEntity.TYPE);
    }

    private static void registerItems(String namespace) {
        try (InputStream in = Main.class.getResourceAsStream("/standin/items/" + namespace + ".txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(namespace, line), new class_1792());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the " + namespace + " items", e);
        }
    }

    private static <T extends class_1309> void registerLiving(String id, class_1299<T> type) {
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(id), type);
        FabricDefaultAttributeRegistry.register(type, new class_5132.class_5133());
    }

    private static List<JsonObject> readModFiles() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        return mods;
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) {
        List<Object> found = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(kind)) return found;
        for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
            // Each entrypoint is made with Class.forName and the no-argument constructor, and an
            // object entry's adapter key is ignored. Fabric Loader's default adapter also accepts
            // Class::field and Class::method references, and the adapter key can choose another
            // language adapter, so such entries fail here with IllegalStateException.
            String className = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            try {
                found.add(Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot make entrypoint " + className, ex);
            }
        }
        return found;
    }

    public MinecraftServer server() { return server; }

    /** runs one console action, then the server handles what the client sent meanwhile; an action's
     * error is printed and the console goes on */
    public void run(String line) {
        try {
            ClientPlayNetworking.flush();
            act(line);
        } finally {
            ClientPlayNetworking.flush();
        }
    }

    private void act(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] words = line.split("\\s+");
        try {
            if (line.startsWith("/")) {
                server.runCommand(localPlayer(), line.substring(1));
                return;
            }
            switch (words[0]) {
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "entities" -> entities();
                case "inv" -> inventory();
                case "join" -> server.join(server.createPlayer(words[1], 0));
                case "leave" -> leave();
                case "use" -> use(Integer.parseInt(words[1]));
                case "npc" -> npc(class_2960.method_60654(words[1]));
                case "give" -> give(line.substring(4).trim());
                case "party" -> party();
                case "battle" -> battle();
                case "win" -> endBattle(true);
                case "lose" -> endBattle(false);
                case "screen" -> screen();
                case "click" -> currentScreen().method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                case "render" -> render(words.length > 2 ? Integer.parseInt(words[1]) : 0, words.length > 2 ? Integer.parseInt(words[2]) : 0);
                case "quit" -> quit();
                default -> print("[error] Unknown action: " + words[0]);
            }
        } catch (Exception e) {
            print("[error] " + e);
            LOGGER.debug("Action failed: {}", line, e);
        }
    }

    private class_3222 localPlayer() {
        if (client.field_1724 == null) throw new IllegalStateException("The local player has left the game");
        return client.field_1724;
    }

    private void entities() {
        for (class_1297 e : server.method_30002().entities()) {
            StringBuilder sb = new StringBuilder("[entity ").append(e.method_5628()).append("] ").append(e.method_5864().id());
            if (e.method_5797() != null) sb.append(" \"").append(e.method_5797().getString()).append('"');
            sb.append(" at ").append(e.method_19538());
            class_897<class_1297> renderer = EntityRendererRegistry.rendererOf(e.method_5864());
            if (renderer != null) {
                class_2960 texture = renderer.method_3931(e);
                sb.append(" texture ").append(texture).append(class_332.resourceExists(texture) ? " (found)" : " (missing)");
            }
            print(sb.toString());
        }
    }

    private void inventory() {
        class_3222 player = localPlayer();
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) print("[inv " + i + "] " + stack);
        }
        for (class_1542 item : player.method_37908().droppedItems()) print("[ground] " + item.method_6983() + " at " + item.getPos());
    }

    /** a right click: the client's callback; unless it succeeds, the server's callback, then the entity's interaction */
    private void use(int id) {
        class_3222 player = localPlayer();
        class_1297 entity = server.method_30002().method_8469(id);
        if (entity == null) throw new IllegalArgumentException("No entity with id " + id);
        if (UseEntityCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, entity, new class_3966(entity)) == class_1269.field_5812) return;
        if (UseEntityCallback.EVENT.invoker().interact(player, server.method_30002(), class_1268.field_5808, entity, new class_3966(entity)) != class_1269.field_5811) return;
        entity.method_5688(player, class_1268.field_5808);
    }

    /** a Cobblemon NPC of the class, beside the player */
    private void npc(class_2960 npcClass) {
        NPCClass found = NPCClasses.getByIdentifier(npcClass);
        if (found == null) throw new IllegalArgumentException("Unknown NPC class " + npcClass);
        class_3222 player = localPlayer();
        NPCEntity npc = NPCEntity.TYPE.method_5883(server.method_30002());
        npc.setNpc(found);
        npc.method_5808(player.method_23317() + 1, player.method_23318(), player.method_23321(), player.method_36454(), 0.0f);
        server.method_30002().method_8649(npc);
        print("Spawned " + npcClass + " NPC, entity " + npc.method_5628());
    }

    /** the host's pokegive: the Pokémon goes to the first free party slot */
    private void give(String properties) {
        Pokemon pokemon = PokemonProperties.Companion.parse(properties).create();
        if (!Cobblemon.INSTANCE.getStorage().getParty(localPlayer()).add(pokemon)) throw new IllegalStateException("The party is full");
        print("Gave " + pokemon);
    }

    private void party() {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(localPlayer());
        for (int i = 0; i < party.size(); i++) {
            Pokemon p = party.get(i);
            if (p != null) print("[party " + (i + 1) + "] " + p.getSpecies().getName() + " Lv " + p.getLevel() + (p.getShiny() ? " shiny" : "")
                    + " IVs " + p.getIvs() + " EVs " + p.getEvs() + " held " + (p.heldItem().method_7960() ? "nothing" : p.heldItem()));
        }
    }

    private PokemonBattle runningBattle() {
        PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(localPlayer());
        if (battle == null) throw new IllegalStateException("No battle is running");
        return battle;
    }

    /** both sides of the running battle: each Pokémon's species, level, held item and gimmicks */
    private void battle() {
        PokemonBattle battle = runningBattle();
        TrainerNPC trainer = RCTApi.instances().stream().map(api -> api.getBattleManager().opponentOf(battle)).filter(t -> t != null).findFirst().orElse(null);
        print("[battle] " + battle.getSide1().getName().getString() + " vs " + battle.getSide2().getName().getString() + (battle.isDoubles() ? " (double)" : " (single)"));
        for (BattleActor side : List.of(battle.getSide1(), battle.getSide2())) {
            for (Pokemon p : side.getTeam()) {
                print("[" + side.getName().getString() + "] " + p.getSpecies().getName() + " Lv " + p.getLevel()
                        + " held " + (p.heldItem().method_7960() ? "nothing" : p.heldItem().method_7909())
                        + (side == battle.getSide2() && trainer != null ? " gimmicks " + trainer.getGimmicks().of(p) : ""));
            }
        }
    }

    /** ends the running battle with the local player as winner or loser */
    private void endBattle(boolean playerWins) {
        PokemonBattle battle = runningBattle();
        BattleRegistry.closeBattle(battle);
        List<BattleActor> winners = List.of(playerWins ? battle.getSide1() : battle.getSide2());
        List<BattleActor> losers = List.of(playerWins ? battle.getSide2() : battle.getSide1());
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(battle, winners, losers));
    }

    private class_437 currentScreen() {
        if (client.field_1755 == null) throw new IllegalStateException("No screen is open");
        return client.field_1755;
    }

    private void screen() {
        class_437 screen = currentScreen();
        print("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\"");
        List<class_364> children = screen.method_25396();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof class_4185 w) {
                print("[widget " + i + "] " + w.method_46426() + "," + w.method_46427() + " " + w.method_25368() + "x" + w.method_25364()
                        + " \"" + w.method_25369().getString() + "\"" + (w.field_22763 ? "" : " inactive"));
            }
        }
    }

    /** one frame: the open screen, then the HUD and the boss bars the local player sees */
    private void render(int mouseX, int mouseY) {
        class_332 context = new class_332();
        if (client.field_1755 != null) client.field_1755.method_25394(context, mouseX, mouseY, 0.0f);
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0.0f);
        for (class_3213 bar : class_3213.all()) {
            if (bar.method_14092().contains(client.field_1724)) {
                print("[bossbar] " + bar.method_5414().getString() + " " + Math.round(bar.method_5412() * 100) + "%");
            }
        }
    }

    private void leave() {
        class_3222 player = localPlayer();
        server.disconnect(player);
        client.field_1724 = null;
        LOGGER.info("{} left the game", player.method_5477().getString());
    }

    /**
     * The server ticks only through this action, n times back to back, each followed by the
     * client's end-of-tick event and the open screen's tick. Minecraft advances both by the clock,
     * twenty times a second by default.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            if (client.field_1755 != null) client.field_1755.method_25393();
        }
    }

    private void quit() {
        running = false;
        server.stop();
    }
}
