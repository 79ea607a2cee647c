/*
 * Wires the challenge mod into the server: it loads saved streak, point, leaderboard and config
 * data, registers sounds, entities, networking and commands, then hooks game events. Battle
 * results are matched to online players by name and passed to BattleHandler as wins or losses.
 * Disconnects go to BattleHandler, and joins push the player's stored streak and points to the
 * client before notifying MasterEventManager. Each server tick drives MasterEventManager and
 * DialogueManager, and shutdown ends any master event before saving every data store.
 */
package com.example.cobblechallenge;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.example.cobblechallenge.command.ModCommands;
import com.example.cobblechallenge.logic.BattleHandler;
import com.example.cobblechallenge.logic.LeaderboardManager;
import com.example.cobblechallenge.logic.MasterEventManager;
import com.example.cobblechallenge.network.ModNetworking;
import com.example.cobblechallenge.network.SyncPointsPayload;
import com.example.cobblechallenge.network.SyncStreakPayload;
import com.example.cobblechallenge.registry.ModEntities;
import com.example.cobblechallenge.registry.ModSounds;
import com.example.cobblechallenge.util.CobbleChallengeConfig;
import com.example.cobblechallenge.util.DialogueManager;
import com.example.cobblechallenge.util.PointManager;
import com.example.cobblechallenge.util.StreakManager;

import kotlin.Unit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CobbleChallengeMod implements ModInitializer {
    public static final String MOD_ID = "cobble_challenge";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Cobblemon Challenge Mod");

        // Data stores are loaded before any listener is registered, so the first battle, join or
        // tick already sees saved streaks, points and config.
        CobbleChallengeConfig.load();
        StreakManager.load();
        PointManager.load();
        LeaderboardManager.init();
        ModSounds.register();
        ModEntities.registerEntities();
        ModNetworking.registerNetworking();
        ModCommands.registerCommands();

        // Register battle victory listener
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, event -> {
            // The whole body sits in one try: an exception from any handler is logged and the
            // remaining winners and losers of that battle are skipped, but the event still returns
            // normally.
            try {
            var players = event.getBattle().getPlayers();
            if (players.isEmpty()) return Unit.INSTANCE;
            
            // The server comes from the first battle player; a battle with no players has already
            // returned, so get(0) is only reached on a non-empty list.
            MinecraftServer server = players.get(0).method_5682();
            if (server == null) return Unit.INSTANCE;

            // Actors are resolved to online players by their display name string; an actor whose
            // name matches no online player gives null and is skipped, and winners are always
            // handled before losers.
            for (var winner : event.getWinners()) {
                String name = winner.getName().getString();
                class_3222 playerEntity = server.method_3760().method_14566(name);
                if (playerEntity != null) {
                    BattleHandler.handleVictory(playerEntity);
                }
            }
            for (var loser : event.getLosers()) {
                String name = loser.getName().getString();
                class_3222 playerEntity = server.method_3760().method_14566(name);
                if (playerEntity != null) {
                    BattleHandler.handleDefeat(playerEntity);
                }
            }
            } catch (Exception e) {
                LOGGER.error("Error handling battle victory/defeat", e);
            }
            return Unit.INSTANCE;
        });

        // Clean up state on disconnect
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            BattleHandler.handleDisconnect(handler.method_32311());
        });

        // Sync streak and points to client on join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            
            // Streak and points are read by the player's UUID and sent as two separate payloads,
            // both before the master event manager is told about the join.
            int streak = StreakManager.getStreak(player.method_5667());
            ServerPlayNetworking.send(player, new SyncStreakPayload(streak));
            
            int points = PointManager.getPoints(player.method_5667());
            ServerPlayNetworking.send(player, new SyncPointsPayload(points));
            
            MasterEventManager.getInstance().onPlayerJoin(handler.method_32311());
        });

        // Save on server shutdown
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            LOGGER.info("Server stopping: performing final save of Challenge data...");
            // The master event is stopped before the data stores are saved, so the saves run after
            // that event has ended; config is saved last.
            MasterEventManager.getInstance().stopEvent(server);
            StreakManager.save();
            PointManager.save();
            LeaderboardManager.save();
            CobbleChallengeConfig.save();
            LOGGER.info("Challenge data saved successfully.");
        });
        
        // Master Event Lifecycle tick
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs after every server tick, advancing the master event before DialogueManager.
            MasterEventManager.getInstance().tick(server);
            DialogueManager.tick();
        });

        LOGGER.info("Cobblemon Challenge Mod initialized successfully!");
    }
}
