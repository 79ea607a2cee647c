/*
 * Sets up the client side of the challenge mod: it registers renderers for the two custom NPC
 * entities, drives AnnouncementOverlay each client tick, and turns right-clicks on eligible NPCs
 * into a ChallengeScreen with a level. Server payloads update static client state (streak, points,
 * gacha result) or the screen that is open, and they open the shop, draft or announcement views.
 * Each receiver hands its work to client.execute, so screen and state changes happen on the client
 * thread.
 */
package com.example.cobblechallenge.client;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.example.cobblechallenge.client.gui.ChallengeScreen;
import com.example.cobblechallenge.client.gui.ChallengeShopScreen;
import com.example.cobblechallenge.client.gui.DraftScreen;
import com.example.cobblechallenge.client.gui.LeaderboardScreen;
import com.example.cobblechallenge.client.renderer.ChallengeNpcRenderer;
import com.example.cobblechallenge.client.renderer.DraftNpcRenderer;
import com.example.cobblechallenge.command.ModCommands;
import com.example.cobblechallenge.entity.ChallengeNpcEntity;
import com.example.cobblechallenge.network.GachaResultPayload;
import com.example.cobblechallenge.network.GlobalAnnouncementPayload;
import com.example.cobblechallenge.network.OpenShopPayload;
import com.example.cobblechallenge.network.StartDraftPayload;
import com.example.cobblechallenge.network.SyncLeaderboardPayload;
import com.example.cobblechallenge.network.SyncPointsPayload;
import com.example.cobblechallenge.network.SyncStreakPayload;
import com.example.cobblechallenge.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1109;
import net.minecraft.class_1269;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_437;

public class CobbleChallengeClient implements ClientModInitializer {
    
    /**
     * Maps resolved Cobblemon NPC classes to challenge levels; it is filled once in
     * onInitializeClient and read on every entity interaction.
     */
    private static final Map<NPCClass, Integer> NPC_CLASS_LEVEL_CACHE = new HashMap<>();

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(ModEntities.CHALLENGE_NPC, (context) -> new ChallengeNpcRenderer(context));
        EntityRendererRegistry.register(ModEntities.DRAFT_NPC, (context) -> new DraftNpcRenderer(context));
        
        AnnouncementOverlay.register();
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            AnnouncementOverlay.clientTick();
        });
        
        // Cache Cobblemon NPC classes
        for (Map.Entry<String, Integer> entry : ModCommands.NPC_CLASS_TO_LEVEL.entrySet()) {
            // Keys are split at the first colon only, so "a:b:c" becomes namespace a and path b:c.
            // Keys with no colon, or naming a class that getByIdentifier does not return, are left
            // out. The cache is a one-time copy, so entries added to NPC_CLASS_TO_LEVEL later are
            // not picked up.
            String[] parts = entry.getKey().split(":", 2);
            if (parts.length == 2) {
                NPCClass cls = NPCClasses.getByIdentifier(class_2960.method_60655(parts[0], parts[1]));
                if (cls != null) {
                    NPC_CLASS_LEVEL_CACHE.put(cls, entry.getValue());
                }
            }
        }
        
        // Handle client-side entity interaction
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // When field_9236 is false the callback passes without acting.
            if (!world.field_9236) return class_1269.field_5811; // PASS
            
            // Handle Cobblemon Challenge NPCs
            if (entity instanceof ChallengeNpcEntity challengeNpc) {
                // Temporary and master challenge NPCs both pass through untouched; only other
                // challenge NPCs open the screen, using the level fixed on the entity.
                if (challengeNpc.isTemporary()) {
                    return class_1269.field_5811;
                }
                if (challengeNpc.isMaster()) {
                    // Master NPCs are skipped on the client
                    return class_1269.field_5811;
                }
                ClientInteractions.openChallengeScreen(entity, challengeNpc.getFixedLevel());
                return class_1269.field_5812; // Consume
            }

            // Handle Cobblemon native NPCs with configured level
            if (entity instanceof NPCEntity npc && npc.getNpc() != null) {
                Integer level = NPC_CLASS_LEVEL_CACHE.get(npc.getNpc());
                if (level != null) {
                    ClientInteractions.openChallengeScreen(entity, level);
                    return class_1269.field_5812; // Consume
                }
            }
            
            return class_1269.field_5811;
        });
        
        // Receive streak from server
        ClientPlayNetworking.registerGlobalReceiver(SyncStreakPayload.ID, (payload, context) -> {
            int streak = payload.streak();
            // The value is read from the payload on the receiving thread, and only the static
            // field write is deferred to the client thread.
            context.client().execute(() -> ChallengeScreen.currentClientStreak = streak);
        });
        
        // Receive points from server
        ClientPlayNetworking.registerGlobalReceiver(SyncPointsPayload.ID, (payload, context) -> {
            int points = payload.points();
            context.client().execute(() -> {
                ChallengeScreen.currentClientPoints = points;
                // If shop is open, update it
                class_437 currentScreen = context.client().field_1755;
                // Points always go to the static ChallengeScreen field; an open shop screen is
                // also refreshed in place so its display matches.
                if (currentScreen instanceof ChallengeShopScreen shop) {
                    shop.updatePoints(points);
                }
            });
        });

        // Receive OpenShopPayload from server
        ClientPlayNetworking.registerGlobalReceiver(OpenShopPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // The shop opens with both constructor arguments null, replacing whatever screen
                // is showing.
                context.client().method_1507(new ChallengeShopScreen(null, null));
            });
        });

        // Receive SyncLeaderboardPayload from server
        ClientPlayNetworking.registerGlobalReceiver(SyncLeaderboardPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                class_437 currentScreen = context.client().field_1755;
                // Leaderboard data is applied only to an open LeaderboardScreen; if another screen
                // is showing, the payload is dropped.
                if (currentScreen instanceof LeaderboardScreen leaderboardScreen) {
                    leaderboardScreen.updateData(payload.level(), payload.entries(), payload.playerRank());
                }
            });
        });

        // Receive GachaResultPayload from server
        ClientPlayNetworking.registerGlobalReceiver(GachaResultPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // The reward is stored in static fields whether or not the shop screen is open,
                // and lastGachaTick is reset to 0 for each new result.
                ChallengeShopScreen.lastGachaReward = payload.reward();
                ChallengeShopScreen.lastGachaTick = 0;
            });
        });

        // Receive GlobalAnnouncementPayload from server
        ClientPlayNetworking.registerGlobalReceiver(GlobalAnnouncementPayload.ID, (payload, context) -> {
            String msg = payload.message();
            boolean gold = payload.isGold();
            int duration = payload.durationTicks();
            context.client().execute(() -> {
                // A new announcement replaces any banner still on screen and restarts its
                // duration.
                AnnouncementOverlay.show(msg, gold, duration);
                // Play sound when message appears
                context.client().method_1483().method_4873(class_1109.method_4758(class_3417.field_15195, 1.0f));
            });
        });

        // Receive StartDraftPayload from server
        ClientPlayNetworking.registerGlobalReceiver(StartDraftPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                class_437 currentScreen = context.client().field_1755;
                // An open DraftScreen is updated in place with the new round and options;
                // otherwise a new DraftScreen is opened with them.
                if (currentScreen instanceof DraftScreen draftScreen) {
                    draftScreen.updateOptions(payload.round(), payload.options());
                } else {
                    context.client().method_1507(new DraftScreen(payload.round(), payload.options()));
                }
            });
        });
    }
}
