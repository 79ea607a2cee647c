/*
 * Registers every payload type of the mod with Fabric networking and installs the server-side
 * handlers for client requests. Each handler copies what it needs from the payload and queues the
 * real work with context.server().execute, so changes to points, inventories and parties run as
 * server tasks. The item, service and Mystery Box handlers share one pattern: a price from
 * CobbleChallengeConfig, a streak discount for items and services, points taken through
 * PointManager, and on success a SyncPointsPayload with the new balance. Battle, leaderboard and
 * draft requests are forwarded to BattleHandler, LeaderboardManager and DraftHandler.
 * registerNetworking has to run before any of these packets are sent or received.
 */
package com.example.cobblechallenge.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.cobblechallenge.CobbleChallengeMod;
import com.example.cobblechallenge.logic.BattleHandler;
import com.example.cobblechallenge.logic.DraftHandler;
import com.example.cobblechallenge.logic.LeaderboardManager;
import com.example.cobblechallenge.util.CobbleChallengeConfig;
import com.example.cobblechallenge.util.PointManager;
import com.example.cobblechallenge.util.StreakManager;

import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class ModNetworking {

    /**
     * Payload types are registered before the receivers because Fabric rejects a global receiver
     * for an ID with no registered type; playC2S entries are the ones the server decodes from
     * clients, playS2C entries the ones it encodes for them.
     */
    public static void registerNetworking() {
        // ── Payload Registrations ─────────────────────────────────────────────
        PayloadTypeRegistry.playC2S().register(StartBattlePayload.ID, StartBattlePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyItemPayload.ID, BuyItemPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyServicePayload.ID, BuyServicePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyGachaPayload.ID, BuyGachaPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestLeaderboardPayload.ID, RequestLeaderboardPayload.CODEC);

        PayloadTypeRegistry.playS2C().register(SyncStreakPayload.ID, SyncStreakPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncPointsPayload.ID, SyncPointsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncLeaderboardPayload.ID, SyncLeaderboardPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenShopPayload.ID, OpenShopPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GachaResultPayload.ID, GachaResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GlobalAnnouncementPayload.ID, GlobalAnnouncementPayload.CODEC);

        // DRAFT & BOSSBAR
        PayloadTypeRegistry.playS2C().register(StartDraftPayload.ID, StartDraftPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncBossBarPayload.ID, SyncBossBarPayload.CODEC);
        // SelectDraftPickPayload is client-to-server even though it sits among the draft S2C
        // entries; its receiver is the last one installed below.
        PayloadTypeRegistry.playC2S().register(SelectDraftPickPayload.ID, SelectDraftPickPayload.CODEC);

        // ── Economy: Buy Item ─────────────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(BuyItemPayload.ID, (payload, context) -> {
            String shopItemId = payload.shopItemId();
            context.server().execute(() -> {
                class_3222 player = context.player();
                CobbleChallengeConfig.ShopItem item = null;
                // A linear scan takes the first shop entry whose id equals the request; an id
                // absent from the config leaves item null, and the request then ends with no
                // charge and no message.
                for (CobbleChallengeConfig.ShopItem i : CobbleChallengeConfig.shopItems) {
                    if (i.id.equals(shopItemId)) { item = i; break; }
                }
                if (item != null) {
                    // Calcola sconto se il giocatore ha una streak attiva
                    int currentStreak = StreakManager.getStreak(player.method_5667());
                    // The discount comes from the streak at purchase time, so the same item can
                    // cost different amounts as the streak changes.
                    int finalPrice = CobbleChallengeConfig.getDiscountedPrice(item.price, currentStreak);
                    
                    // A false return from removePoints leads straight to the not-enough message,
                    // with no stack built or given.
                    if (PointManager.removePoints(player.method_5667(), finalPrice)) {
                        // item.id doubles as the registry key of the item handed over, so shop ids
                        // must be item identifiers, and item.quantity becomes the stack size.
                        class_1799 stack = new class_1799(
                                class_7923.field_41178.method_10223(class_2960.method_60654(item.id)),
                                item.quantity);
                        // An unknown item ID gives an empty stack: the points go back, as for the
                        // Mystery Box.
                        if (stack.method_7960()) {
                            PointManager.addPoints(player.method_5667(), finalPrice);
                            player.method_7353(class_2561.method_43470("§c[!] Shop error — your points have been refunded."), false);
                            return;
                        }
                        // When method_7394 reports false, the same already-paid stack is passed to
                        // method_7328 instead, so the purchase is not skipped.
                        if (!player.method_31548().method_7394(stack))
                            player.method_7328(stack, true);
                        
                        // The balance is read back after the deduction and pushed to the client so
                        // its display matches the server.
                        int newPoints = PointManager.getPoints(player.method_5667());
                        ServerPlayNetworking.send(player, new SyncPointsPayload(newPoints));
                        // The message reports the discounted finalPrice, not the configured
                        // item.price.
                        player.method_7353(class_2561.method_43470("§a[+] You bought " + item.quantity + "x " + item.name + " for " + finalPrice + " Pts!"), false);
                    } else {
                        player.method_7353(class_2561.method_43470("§c[!] Not enough points! You need " + finalPrice + " Pts for " + item.name + "."), false);
                    }
                }
            });
        });

        // ── Economy: Buy Service ──────────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(BuyServicePayload.ID, (payload, context) -> {
            String serviceId = payload.serviceId();
            context.server().execute(() -> {
                class_3222 player = context.player();
                // cost and serviceName start as placeholders; each known id overwrites both, and
                // any other id returns before points are read, so an unknown service costs nothing
                // and gets no reply.
                int cost = 0;
                String serviceName = "";

                if (serviceId.equals("max_ivs")) {
                    cost = CobbleChallengeConfig.priceMaxIVs;
                    serviceName = "Max IVs";
                } else if (serviceId.equals("reset_evs")) {
                    cost = CobbleChallengeConfig.priceResetEVs;
                    serviceName = "Reset EVs";
                } else if (serviceId.equals("shinyfy")) {
                    cost = CobbleChallengeConfig.priceShinyfy;
                    serviceName = "Shinyfy";
                } else {
                    return;
                }

                // This comparison only gates the flow, so a player short of points is told before
                // the party is looked at.
                int currentPoints = PointManager.getPoints(player.method_5667());
                
                // Sconti sui servizi Pokémon
                int currentStreak = StreakManager.getStreak(player.method_5667());
                // Services use the same streak discount as shop items, so finalCost, not the
                // configured cost, is both checked and charged.
                int finalCost = CobbleChallengeConfig.getDiscountedPrice(cost, currentStreak);
                
                if (currentPoints >= finalCost) {
                    // Only party slot 0 is read or changed by this handler; the other slots are
                    // never touched.
                    PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
                    Pokemon pokemon = party.get(0);

                    if (pokemon == null) {
                        player.method_7353(class_2561.method_43470("§c[!] No Pokémon in your first party slot!"), false);
                        return;
                    }

                    // Only shinyfy has a does-it-already-apply check; max_ivs and reset_evs are
                    // charged again even when the stats already hold those values.
                    if (serviceId.equals("shinyfy") && pokemon.getShiny()) {
                        player.method_7353(class_2561.method_43470("§c[!] This Pokémon is already Shiny!"), false);
                        return;
                    }

                    // Scala i punti solo dopo aver verificato che l'operazione è possibile
                    if (PointManager.removePoints(player.method_5667(), finalCost)) {
                        // Any exception while editing the Pokémon, storing it or sending feedback
                        // lands in the catch, which logs it, tells the player and gives finalCost
                        // back with addPoints.
                        try {
                            if (serviceId.equals("max_ivs")) {
                                // 31 is the IV cap in the main Pokémon games, so each of the six
                                // stats ends at its maximum.
                                pokemon.getIvs().set(Stats.HP, 31);
                                pokemon.getIvs().set(Stats.ATTACK, 31);
                                pokemon.getIvs().set(Stats.DEFENCE, 31);
                                pokemon.getIvs().set(Stats.SPECIAL_ATTACK, 31);
                                pokemon.getIvs().set(Stats.SPECIAL_DEFENCE, 31);
                                pokemon.getIvs().set(Stats.SPEED, 31);
                            } else if (serviceId.equals("reset_evs")) {
                                // The same six stats as in max_ivs are set, here to 0, so no EVs
                                // remain on any of them.
                                pokemon.getEvs().set(Stats.HP, 0);
                                pokemon.getEvs().set(Stats.ATTACK, 0);
                                pokemon.getEvs().set(Stats.DEFENCE, 0);
                                pokemon.getEvs().set(Stats.SPECIAL_ATTACK, 0);
                                pokemon.getEvs().set(Stats.SPECIAL_DEFENCE, 0);
                                pokemon.getEvs().set(Stats.SPEED, 0);
                            } else if (serviceId.equals("shinyfy")) {
                                pokemon.setShiny(true);
                            }

                            // Salva direttamente nello storage del party
                            party.set(0, pokemon);

                            int newPoints = PointManager.getPoints(player.method_5667());
                            ServerPlayNetworking.send(player, new SyncPointsPayload(newPoints));
                            
                            // Feedback audio e visivo
                            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
                            player.method_7353(class_2561.method_43470("§a[+] Service applied: " + serviceName + " for " + finalCost + " Pts!"), false);
                        } catch (Exception e) {
                            CobbleChallengeMod.LOGGER.error("Failed to apply service", e);
                            player.method_7353(class_2561.method_43470("§c[!] Failed to apply service due to an internal error!"), false);
                            PointManager.addPoints(player.method_5667(), finalCost); // Refund safety
                        }
                    }
                } else {
                    // The shortfall message shows the discounted finalCost, the amount that would
                    // have been charged.
                    player.method_7353(class_2561.method_43470("§c[!] Not enough points! You need " + finalCost + " Pts."), false);
                }
            });
        });

        // ── Economy: Gacha Mystery Box ────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(BuyGachaPayload.ID, (payload, context) -> {
            // No streak discount applies here: the full priceMysteryBox is taken up front, and
            // each later failure path below adds that same cost back.
            context.server().execute(() -> {
                class_3222 player = context.player();
                int cost = CobbleChallengeConfig.priceMysteryBox;
                if (PointManager.removePoints(player.method_5667(), cost)) {
                    // Weighted random selection
                    Random rnd = new Random();
                    List<CobbleChallengeConfig.GachaReward> pool = CobbleChallengeConfig.gachaRewards;
                    // Points were already removed, so both config checks, an empty pool here and a
                    // non-positive total weight below, refund with addPoints before returning.
                    if (pool.isEmpty()) {
                        // Safety fallback: no rewards configured
                        player.method_7353(class_2561.method_30163("§c[Error] No gacha rewards configured."), false);
                        PointManager.addPoints(player.method_5667(), cost);
                        return;
                    }
                    int totalWeight = 0;
                    // totalWeight is the sum of every reward's weight and sets the range of the
                    // roll.
                    for (CobbleChallengeConfig.GachaReward r : pool) totalWeight += r.weight;
                    if (totalWeight <= 0) {
                        // Safety fallback: invalid weights
                        player.method_7353(class_2561.method_30163("§c[Error] Total gacha weight is 0."), false);
                        PointManager.addPoints(player.method_5667(), cost);
                        return;
                    }
                    // roll is uniform in 0 to totalWeight - 1, and the running sum picks the first
                    // reward whose cumulative weight exceeds it. With weights 70, 25 and 5 (total
                    // 100), rolls 0 to 69 give the first, 70 to 94 the second and 95 to 99 the
                    // third, so each reward's chance is its weight over the total.
                    int roll = rnd.nextInt(totalWeight);
                    // The final running sum equals totalWeight, which is above roll, so the loop
                    // always breaks by the last reward; this starting value only gives win a
                    // definite value.
                    CobbleChallengeConfig.GachaReward win = pool.get(0);
                    int currentWeight = 0;
                    for (CobbleChallengeConfig.GachaReward r : pool) {
                        currentWeight += r.weight;
                        if (roll < currentWeight) { win = r; break; }
                    }
                    String itemId  = win.id;
                    String itemName = win.name;
                    int    qty      = win.minQty;
                    // With minQty 2 and maxQty 5, nextInt(4) yields 0 to 3, so qty ranges from 2
                    // to 5 inclusive; when maxQty is not above minQty the quantity stays fixed at
                    // minQty.
                    if (win.maxQty > win.minQty)
                        qty = win.minQty + rnd.nextInt(win.maxQty - win.minQty + 1);

                    class_1799 stack = new class_1799(
                            class_7923.field_41178.method_10223(class_2960.method_60654(itemId)),
                            qty);

                    // SAFETY: If item ID is unknown, refund points and notify player
                    if (stack.method_7960()) {
                        CobbleChallengeMod.LOGGER.error("[CobbleChallenge] Gacha: unknown item ID '{}' - refunding player!", itemId);
                        PointManager.addPoints(player.method_5667(), cost);
                        int refundedPts = PointManager.getPoints(player.method_5667());
                        ServerPlayNetworking.send(player, new SyncPointsPayload(refundedPts));
                        player.method_7353(class_2561.method_43470("§c[!] Mystery Box error — your points have been refunded."), false);
                        return;
                    }

                    // Announce rare gacha wins (low weight = rare item)
                    if (CobbleChallengeConfig.enableGlobalAnnouncements
                            && CobbleChallengeConfig.announceGacha
                            && win.weight <= CobbleChallengeConfig.gachaAnnounceWeightThreshold) {
                        // {player} becomes the player's method_5477 text and {item} the reward
                        // name in upper case; with a template "{player} won {item}!" and a reward
                        // named Master Ball, a player named PlayerOne produces "PlayerOne won
                        // MASTER BALL!".
                        String msg = CobbleChallengeConfig.gachaAnnounceMessage
                                .replace("{player}", player.method_5477().getString())
                                .replace("{item}", itemName.toUpperCase());
                        broadcastAnnouncement(msg, /* isGold */ true, player.method_5682());
                    }

                    // As in the shop, method_7328 takes the stack when method_7394 reports false.
                    if (!player.method_31548().method_7394(stack)) player.method_7328(stack, true);
                    int newPoints = PointManager.getPoints(player.method_5667());
                    ServerPlayNetworking.send(player, new SyncPointsPayload(newPoints));
                    // The result text uses the same qty and itemName as the chat line below, for
                    // example "3x " followed by the name.
                    ServerPlayNetworking.send(player, new GachaResultPayload(qty + "x " + itemName));
                    player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14709,
                            class_3419.field_15248, 1f, 1f);
                    player.method_7353(class_2561.method_43470("§6✨ GACHA! §eYou won " + qty + "x " + itemName + "!"), false);
                } else {
                    player.method_7353(class_2561.method_43470("§c[!] Not enough points! You need " + cost + " Pts for the Mystery Box."), false);
                }
            });
        });

        // ── Battle Start ──────────────────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(StartBattlePayload.ID, (payload, context) -> {
            // All six fields are copied out before queuing; npcEntityId is turned into an entity
            // only inside the server task, through method_8469 on the sender's own world, and the
            // result is passed on as returned.
            int level             = payload.level();
            int npcEntityId       = payload.npcEntityId();
            boolean maxIVs        = payload.maxIVs();
            boolean allowLegendaries = payload.allowLegendaries();
            boolean levelSync     = payload.levelSync();
            boolean doubleBattle  = payload.doubleBattle();
            context.server().execute(() -> {
                class_1297 npcEntity = context.player().method_37908().method_8469(npcEntityId);
                BattleHandler.startBattle(context.player(), level, npcEntity, maxIVs, allowLegendaries, levelSync, doubleBattle);
            });
        });

        // ── Leaderboard Request ───────────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(RequestLeaderboardPayload.ID, (payload, context) -> {
            int level = payload.level();
            context.server().execute(() -> {
                class_3222 player = context.player();
                // getTopTen and getPlayerRank are both keyed by the requested level, and the reply
                // carries that level back along with the entries and the rank.
                List<LeaderboardManager.LeaderboardEntry> entries = LeaderboardManager.getTopTen(level);
                // The player is identified to LeaderboardManager by method_5845(), not by the
                // method_5667() value used for points and streaks.
                int rank = LeaderboardManager.getPlayerRank(level, player.method_5845());
                ServerPlayNetworking.send(player, new SyncLeaderboardPayload(level, entries, rank));
            });
        });

        // ── Draft Pick Selection ──────────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(SelectDraftPickPayload.ID, (payload, context) -> {
            int index = payload.index();
            // Here the player is taken from the context before queuing, unlike the other handlers,
            // and index is handed to DraftHandler.handlePick with no range check in this method.
            class_3222 player = context.player();
            context.server().execute(() -> {
                DraftHandler.handlePick(player, index);
            });
        });
    }

    // ── Global Announcement Broadcast ────────────────────────────────────────

    /**
     * Sends a global announcement to ALL online players.
     * No-op if server is null.
     */
    public static void broadcastAnnouncement(String message, boolean isGold, MinecraftServer server) {
        if (server == null) return;
        // announcementDisplayTicks is read at each call rather than stored, so every announcement
        // uses the current config value.
        int duration = CobbleChallengeConfig.announcementDisplayTicks;
        // One payload object is built and sent unchanged to each player in the method_14571 list;
        // with nobody online the loop sends nothing.
        GlobalAnnouncementPayload payload = new GlobalAnnouncementPayload(message, isGold, duration);
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
