/*
 * Registers server commands under two root literals that share one identical tree. Their executors
 * spawn and remove NPCs, change points and streaks, reload the config, open the shop and start or
 * stop the master event. Admin branches need permission level 2, while the shop and reading one's
 * own streak are open to everyone. Each executor with a try block turns an exception into an error
 * message and returns 0, and returns 1 or a queried number on success. Point and streak changes
 * are pushed to the target's client with a sync payload right after they are stored.
 */
package com.example.cobblechallenge.command;

import com.example.cobblechallenge.CobbleChallengeMod;
import com.example.cobblechallenge.entity.ChallengeNpcEntity;
import com.example.cobblechallenge.entity.DraftNpcEntity;
import com.example.cobblechallenge.logic.MasterEventManager;
import com.example.cobblechallenge.network.OpenShopPayload;
import com.example.cobblechallenge.network.SyncPointsPayload;
import com.example.cobblechallenge.network.SyncStreakPayload;
import com.example.cobblechallenge.registry.ModEntities;
import com.example.cobblechallenge.util.CobbleChallengeConfig;
import com.example.cobblechallenge.util.PointManager;
import com.example.cobblechallenge.util.StreakManager;
import com.gitlab.srcmc.rctapi.api.RCTApi;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ModCommands {


    /**
     * Maps each named trainer id to its level, using the same ten multiples of 10 the renderer
     * keys its skins by.
     */
    public static final Map<String, Integer> NPC_CLASS_TO_LEVEL = Map.of(
            "cobble_challenge:scout_theo", 10,
            "cobble_challenge:cadet_mira", 20,
            "cobble_challenge:ranger_luna", 30,
            "cobble_challenge:ace_kai", 40,
            "cobble_challenge:veteran_blaze", 50,
            "cobble_challenge:elite_serene", 60,
            "cobble_challenge:master_seth", 70,
            "cobble_challenge:champion_echo", 80,
            "cobble_challenge:grand_atlas", 90,
            "cobble_challenge:champion_atlas", 100
    );

    public static void registerCommands() {
        // Both roots get the same tree, so "ch" is a full alias of "challenger".
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerChallengerRoot(dispatcher, "challenger");
            registerChallengerRoot(dispatcher, "ch");
        });
    }

    // spawnchallengenpc (level support) 
    @SuppressWarnings("unused")
    private static void registerSpawnChallengeNpc(CommandDispatcher<class_2168> dispatcher) {
        // Without the level argument the executor gets 0, meaning an NPC for all levels, and the
        // integer argument itself only allows 10 to 100.
        dispatcher.register(class_2170.method_9247("spawnchallengenpc")
                .requires(source -> source.method_9259(2))
                .executes(context -> executeSpawnChallengeNpc(context, 0))
                .then(class_2170.method_9244("level", IntegerArgumentType.integer(10, 100))
                        .executes(context -> {
                            int level = IntegerArgumentType.getInteger(context, "level");
                            return executeSpawnChallengeNpc(context, level);
                        })
                )
        );
    }

    private static int executeSpawnChallengeNpc(CommandContext<class_2168> context, int level) {
        class_2168 source = context.getSource();
        try {
            // Throws when the source is not a player, which the catch turns into a failure
            // message.
            class_3222 player = source.method_9207();
            // The argument already limits the range, so in practice this rejects levels that are
            // not multiples of 10: 35 is refused, 40 is accepted, and 0 skips the check.
            if (level != 0 && (level < 10 || level > 100 || level % 10 != 0)) {
                source.method_9213(class_2561.method_30163("Level must be a multiple of 10 (10, 20, ..., 100)"));
                return 0;
            }
            ChallengeNpcEntity npc = new ChallengeNpcEntity(ModEntities.CHALLENGE_NPC, player.method_37908());
            // For 0 the entity keeps its default level, which the renderer treats as "no fixed
            // level".
            if (level > 0) {
                npc.setFixedLevel(level);
            }
            // The NPC takes the player's position and yaw, with pitch 0 so it faces straight
            // ahead.
            npc.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0f);
            player.method_37908().method_8649(npc);

            String msg = level > 0 ? "Challenge NPC (Lv " + level + ") spawned!" : "Challenge NPC (all levels) spawned!";
            // The true flag also sends the feedback to operators.
            source.method_9226(() -> class_2561.method_30163(msg), true);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_30163("Failed to spawn Challenge NPC: " + e.getMessage()));
            return 0;
        }
    }

    // removechallengenpc 
    @SuppressWarnings("unused")
    private static void registerRemoveChallengeNpc(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("removechallengenpc")
                .requires(source -> source.method_9259(2))
                .executes(ModCommands::executeRemoveChallengeNpc)
        );
    }

    private static int executeRemoveChallengeNpc(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        try {
            class_3222 player = source.method_9207();

            // This is a box grown by 10 on every axis around the player's bounding box, not a
            // sphere, so a corner can be farther than 10 blocks away.
            class_238 searchBox = player.method_5829().method_1014(10.0d);
            // Temporary challenge NPCs are skipped, so only placed ones can be removed, while
            // draft NPCs always match.
            List<class_1309> npcs = player.method_37908().method_8390(
                    class_1309.class,
                    searchBox,
                    e -> (e instanceof ChallengeNpcEntity npc && !npc.isTemporary()) || e instanceof DraftNpcEntity
            );

            if (npcs.isEmpty()) {
                source.method_9213(class_2561.method_30163("No Challenge NPC found within 10 blocks."));
                return 0;
            }

            // Sorts by squared distance to the player; the list is known to be non-empty here, so
            // a result is always found.
            class_1309 closest = npcs.stream()
                    .min(Comparator.comparingDouble(e -> e.method_5858(player)))
                    .orElse(null);

            if (closest != null) {
                // The NPC's id string is removed from the trainer registry first, and any failure
                // there is ignored so the entity is still removed.
                try {
                    RCTApi.getInstance("cobble_challenge").getTrainerRegistry()
                            .unregisterById(closest.method_5845());
                } catch (Exception ignored) {}

                String npcName;
                if (closest instanceof ChallengeNpcEntity challengeNpc) {
                    npcName = challengeNpc.getFixedLevel() > 0 ? "Challenge NPC (Lv " + challengeNpc.getFixedLevel() + ")" : "Challenge NPC";
                } else if (closest instanceof DraftNpcEntity) {
                    npcName = "The Drafter";
                } else {
                    npcName = "NPC";
                }

                // The entity is discarded only after its label is built, because the label reads
                // the level from it.
                closest.method_31472();
                source.method_9226(() -> class_2561.method_43470("§a[Challenger] " + npcName + " removed!"), true);
            }
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_30163("Failed to remove Challenge NPC: " + e.getMessage()));
            return 0;
        }
    }

    // /challenger | /ch 
    private static void registerChallengerRoot(CommandDispatcher<class_2168> dispatcher, String root) {
        dispatcher.register(class_2170.method_9247(root)

                // NPC sub-command 
                .then(class_2170.method_9247("npc")
                        .requires(source -> source.method_9259(2))

                        // /challenger npc spawn 
                        .then(class_2170.method_9247("spawn")
                                .executes(ctx -> executeSpawnChallengeNpc(ctx, 0))
                                .then(class_2170.method_9244("level", IntegerArgumentType.integer(10, 100))
                                        .executes(ctx -> executeSpawnChallengeNpc(ctx, IntegerArgumentType.getInteger(ctx, "level")))
                                )

                                // /challenger npc spawn draft 
                                .then(class_2170.method_9247("draft")
                                        .executes(ModCommands::executeSpawnDraftNpc)
                                )
                        )

                        // /challenger npc remove 
                        .then(class_2170.method_9247("remove")
                                .executes(ModCommands::executeRemoveChallengeNpc)
                        )
                )

                // points sub-command 
                .then(class_2170.method_9247("points")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                .executes(ctx -> manipulatePoints(ctx, "add"))
                                        )
                                )
                        )
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                .executes(ctx -> manipulatePoints(ctx, "remove"))
                                        )
                                )
                        )
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                                                .executes(ctx -> manipulatePoints(ctx, "set"))
                                        )
                                )
                        )
                        .then(class_2170.method_9247("get")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(ctx -> manipulatePoints(ctx, "get"))
                                )
                        )
                )

                // streak (get) 
                .then(class_2170.method_9247("streak")
                        .executes(ModCommands::executeGetStreak)
                        .then(class_2170.method_9247("set")
                                .requires(source -> source.method_9259(2))
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                                                .executes(ModCommands::executeSetStreak)
                                        )
                                )
                        )
                )

                // reload (admin only) 
                .then(class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(2))
                        .executes(ModCommands::executeReload)
                )

                // shop 
                .then(class_2170.method_9247("shop")
                        .executes(ModCommands::executeOpenShop)
                )
                .then(class_2170.method_9247("event")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("master").executes(ctx -> {
                            MasterEventManager.getInstance().spawnMaster(
                                    ctx.getSource().method_44023(), "Admin", 0);
                            return 1;
                        }))
                        .then(class_2170.method_9247("stop").executes(ctx -> {
                            MasterEventManager.getInstance().stopEvent(ctx.getSource().method_9211());
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§c[Challenger] Master Event stopped."), true);
                            return 1;
                        }))
                )
        );
    }

    // Sub-command executors

    private static int executeSpawnDraftNpc(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();
            // Spawned the same way as a challenge NPC, but also given a visible name, which
            // matches the label the remove command prints for it.
            DraftNpcEntity npc =
                    new DraftNpcEntity(
                            ModEntities.DRAFT_NPC, player.method_37908());
            npc.method_5665(class_2561.method_43470("The Drafter"));
            npc.method_5880(true);
            npc.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0f);
            player.method_37908().method_8649(npc);
            context.getSource().method_9226(() ->
                    class_2561.method_43470("§aThe Drafter spawned!"), true);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(
                    class_2561.method_43470("Failed to spawn Draft NPC: " + e.getMessage()));
            return 0;
        }
    }

    private static int manipulatePoints(CommandContext<class_2168> context, String action) {
        try {
            class_3222 target = class_2186.method_9315(context, "player");
            // The "get" branch has no amount argument and reading one would throw, so the amount
            // is fixed at 0 there.
            final int amount = action.equals("get") ? 0 : IntegerArgumentType.getInteger(context, "amount");
            final String targetName = target.method_5477().getString();
            // Read before any change and only used by "get"; the other branches re-read the total
            // after changing it.
            int currentPts = PointManager.getPoints(target.method_5667());

            switch (action) {
                case "add" -> {
                    PointManager.addPoints(target.method_5667(), amount);
                    context.getSource().method_9226(() ->
                            class_2561.method_43470(
                                    "§a[Challenger] Added §e" + amount + "§a points to §e" + targetName + "§a."), true);
                }
                case "remove" -> {
                    PointManager.removePoints(target.method_5667(), amount);
                    context.getSource().method_9226(() ->
                            class_2561.method_43470(
                                    "§c[Challenger] Removed §e" + amount + "§c points from §e" + targetName + "§c."), true);
                }
                case "set" -> {
                    PointManager.setPoints(target.method_5667(), amount);
                    context.getSource().method_9226(() ->
                            class_2561.method_43470(
                                    "§6[Challenger] Set §e" + targetName + "§6's points to §e" + amount + "§6."), true);
                }
                case "get" -> {
                    context.getSource().method_9226(() ->
                            class_2561.method_43470(
                                    "§6[Challenger] §e" + targetName + "§6 has §e" + currentPts + "§6 Challenge Points."), false);
                    // Returns the point count as the command result and skips the client sync
                    // below, since nothing changed.
                    return currentPts;
                }
            }

            // Sync updated points to the client
            int newPts = PointManager.getPoints(target.method_5667());
            // The total is read back from PointManager instead of being computed here, so the
            // client gets whatever removePoints or setPoints actually stored. For example, with 50
            // points and "remove 80" the client receives the stored value, not -30.
            ServerPlayNetworking.send(
                    target, new SyncPointsPayload(newPts));
            return 1;

        } catch (Exception e) {
            context.getSource().method_9213(
                    class_2561.method_43470("Command failed: " + e.getMessage()));
            return 0;
        }
    }

    // streak get (self) 

    private static int executeGetStreak(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();
            int streak = StreakManager.getStreak(player.method_5667());
            context.getSource().method_9226(
                    () -> class_2561.method_43470("§6[Challenger] §eYour current win streak: §a" + streak),
                    false);
            // The streak is also the command result, so a streak of 0 returns the same 0 as a
            // failure.
            return streak;
        } catch (Exception e) {
            context.getSource().method_9213(
                    class_2561.method_43470("Command failed: " + e.getMessage()));
            return 0;
        }
    }

    // streak set (admin) 

    private static int executeSetStreak(CommandContext<class_2168> context) {
        try {
            class_3222 target = class_2186.method_9315(context, "player");
            int amount = IntegerArgumentType.getInteger(context, "amount");
            // The client is sent the requested amount itself, not a value read back from
            // StreakManager.
            StreakManager.setStreak(target.method_5667(), amount);
            // Immediately sync to client
            ServerPlayNetworking.send(
                    target, new SyncStreakPayload(amount));
            context.getSource().method_9226(
                    () -> class_2561.method_43470(
                            "§6[Challenger] Set §e" + target.method_5477().getString()
                                    + "§6's streak to §e" + amount + "§6."), true);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(
                    class_2561.method_43470("Command failed: " + e.getMessage()));
            return 0;
        }
    }

    // reload (admin) 

    private static int executeReload(CommandContext<class_2168> context) {
        try {
            // Only the config is reloaded; an error thrown by load is shown to the sender, and
            // nothing is logged for it.
            CobbleChallengeConfig.load();
            context.getSource().method_9226(
                    () -> class_2561.method_43470("§a[Challenger] Configuration reloaded successfully!"), true);
            CobbleChallengeMod.LOGGER.info("Config reloaded by {}", context.getSource().method_9214());
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(
                    class_2561.method_43470("Failed to reload config: " + e.getMessage()));
            return 0;
        }
    }

    // shop 

    private static int executeOpenShop(CommandContext<class_2168> context) {
        try {
            // The global switch is checked first, so when both switches are off the sender sees
            // the "shop disabled" message.
            if (!CobbleChallengeConfig.enableShop) {
                context.getSource().method_9213(
                        class_2561.method_43470("The shop is currently disabled on this server."));
                return 0;
            }
            if (!CobbleChallengeConfig.enableCommandShop) {
                context.getSource().method_9213(
                        class_2561.method_43470("Opening the shop via command is disabled on this server."));
                return 0;
            }
            class_3222 player = context.getSource().method_9207();
            // The server only sends an empty payload; the screen is opened by the client when it
            // receives it.
            ServerPlayNetworking.send(player, new OpenShopPayload());
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(
                    class_2561.method_43470("Command failed: " + e.getMessage()));
            return 0;
        }
    }
}
