/*
 * Runs one server-wide boss event at a time: a single master NPC, a shared boss bar, a resistance
 * percentage and the set of players who won against it. Callers feed it through the singleton:
 * tick on every server tick, checkSpawn after a player's win streak, onVictory per won battle and
 * onPlayerJoin for the bar. Spawning fills the state, wins lower the resistance, and the event
 * ends on reaching zero, on its deadline, when the master is no longer alive, or through
 * stopEvent. Only a defeat pays the final rewards.
 */
package com.example.cobblechallenge.logic;

import com.example.cobblechallenge.CobbleChallengeMod;
import com.example.cobblechallenge.entity.ChallengeNpcEntity;
import com.example.cobblechallenge.network.ModNetworking;
import com.example.cobblechallenge.network.SyncPointsPayload;
import com.example.cobblechallenge.registry.ModEntities;
import com.example.cobblechallenge.util.CobbleChallengeConfig;
import com.example.cobblechallenge.util.PointManager;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * All event state lives in instance fields of the one INSTANCE, so every caller must go through
 * getInstance to see the same event.
 */
public class MasterEventManager {
    private static final MasterEventManager INSTANCE = new MasterEventManager();
    public static MasterEventManager getInstance() { return INSTANCE; }
    
    private static final Random RANDOM = new Random();
    
    private class_1297 currentMaster = null;
    /**
     * Resistance as a percentage from 0 to 100; also drives the boss bar fill as currentHp / 100.
     */
    private int currentHp = 100;
    
    /**
     * Start time of the last spawned event, used as the base of the global spawn cooldown in
     * checkSpawn.
     */
    private long lastEventTime = 0;
    private long lastDialogueTime = 0;
    /**
     * Player UUIDs credited with a win; a set, so a player who wins several times still gets the
     * final rewards once.
     */
    private final Set<UUID> participants = new HashSet<>();
    /**
     * Wall-clock deadline in milliseconds, set to spawn time plus the configured duration.
     */
    private long eventEndTime = 0;
    private int tickCounter = 0;
    private final class_3213 bossBar = new class_3213(
        class_2561.method_30163("§6§lMASTER OF CHALLENGES"), 
        class_1259.class_1260.field_5782, 
        class_1259.class_1261.field_5795
    );

    /**
     * The expiry check runs on every call, before the once-per-second gate, so a timed-out event
     * ends without waiting for the counter.
     */
    public void tick(MinecraftServer server) {
        if (currentMaster != null) {
            if (System.currentTimeMillis() > eventEndTime) {
                endEvent(false);
            }
        }

        // Run logic only once per second
        tickCounter++;
        // The counter counts calls, so the body runs once per 20 calls; that is one second only if
        // tick is called each server tick.
        if (tickCounter < 20) return;
        tickCounter = 0;

        if (isEventActive() && currentMaster instanceof ChallengeNpcEntity master) {
            long now = System.currentTimeMillis();
            // At most every 45 seconds, with a 5% chance per check
            if (now - lastDialogueTime > 45000 && RANDOM.nextInt(100) < 5) {
                triggerRandomDialogue(master);
            }
        }
    }

    private void triggerRandomDialogue(ChallengeNpcEntity master) {
        // Stamps lastDialogueTime only after a line is shown, so a disabled setting or an empty
        // pool leaves the 45-second gap unmet and tick keeps rolling.
        if (!CobbleChallengeConfig.enableNpcDialogue) return;
        List<String> pool = CobbleChallengeConfig.masterDialogues;
        if (pool.isEmpty()) return;
        String msg = pool.get(RANDOM.nextInt(pool.size()));
        master.showDialogue(msg, 100);
        lastDialogueTime = System.currentTimeMillis();
    }

    /**
     * Has a side effect: an expired event, or one whose master died or was unloaded, is ended here,
     * so a caller may see the event end during this check.
     */
    public boolean isEventActive() {
        // Called by checkSpawn, spawnMaster, onVictory and onPlayerJoin, so each of them also ends
        // a stale event before going on.
        if (currentMaster == null) return false;
        // Safety: if time expired or the master is gone, end event
        if (System.currentTimeMillis() > eventEndTime || !currentMaster.method_5805()) {
            endEvent(false);
            return false;
        }
        return true;
    }

    public void checkSpawn(class_3222 player, int streak) {
        if (!CobbleChallengeConfig.enableMasterEvent) return;
        if (isEventActive()) return;
        long now = System.currentTimeMillis();
        // Minutes are widened to long before multiplying; for example 30 minutes gives 1,800,000
        // ms, and no spawn can happen until that long after the last one.
        if (now - lastEventTime < CobbleChallengeConfig.masterGlobalCooldownMinutes * 60L * 1000L) return;
        // The percent chance grows by one multiplier per 5 streak; with base 1, multiplier 0.5 and
        // streak 10 it is 1 + 2.0 * 0.5 = 2, and a streak of 7 counts as 1.4 steps.
        double chance = CobbleChallengeConfig.masterSpawnChanceBase + (streak / 5.0 * CobbleChallengeConfig.masterSpawnChanceMultiplier);
        // The roll lies in 0 to under 100, so a chance of 100 or more always spawns and 0 or less
        // almost never does.
        if ((RANDOM.nextDouble() * 100.0) <= chance) spawnMaster(player, player.method_5477().getString(), streak);
    }

    /**
     * Returns without effect while an event runs; a null name is shown as "Admin" in the
     * announcement.
     */
    public void spawnMaster(class_3222 player, @Nullable String triggerPlayerName, int streak) {
        if (isEventActive()) return;
        class_3218 world = player.method_51469();
        class_2338 playerPos = player.method_24515();
        class_2338 spawnPos = findSurfacePos(world, playerPos, 20);
        // When no solid spot is found nearby, the master appears at the player's own block.
        if (spawnPos == null) spawnPos = playerPos;
        
        ChallengeNpcEntity master = new ChallengeNpcEntity(ModEntities.CHALLENGE_NPC, world);
        master.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, player.method_36454(), 0.0F);
        
        master.setMaster(true);
        master.setFixedLevel(100);
        master.setTemporary(true);
        master.method_5665(class_2561.method_43470("§6§lMASTER OF CHALLENGES"));
        master.method_5880(true);
        
        // State is set only when the world accepts the entity, so a refused spawn leaves no event
        // and no cooldown.
        if (world.method_8649(master)) {
            this.currentMaster = master;
            this.currentHp = 100;
            this.lastEventTime = System.currentTimeMillis();
            this.eventEndTime = this.lastEventTime + (CobbleChallengeConfig.masterEventDurationMinutes * 60L * 1000L);
            // Participants are cleared here rather than in endEvent, so the list from the last
            // event stays until the next spawn.
            this.participants.clear();
            
            bossBar.method_5408(1.0f);
            // Adds every player online at spawn time; later joiners are added by onPlayerJoin.
            for (class_3222 p : player.method_5682().method_3760().method_14571()) bossBar.method_14088(p);
            
            String msg = CobbleChallengeConfig.masterAnnouncementMessage
                .replace("{player}", triggerPlayerName != null ? triggerPlayerName : "Admin")
                .replace("{streak}", String.valueOf(streak))
                .replace("{x}", String.valueOf(spawnPos.method_10263())).replace("{y}", String.valueOf(spawnPos.method_10264())).replace("{z}", String.valueOf(spawnPos.method_10260()));
            
            ModNetworking.broadcastAnnouncement(msg, true, player.method_5682());
            if (player.method_5682() != null) {
                // Backup chat broadcast
                class_2561 chatMsg = class_2561.method_43470("§8[§6MCC§8] §e" + msg);
                player.method_5682().method_3760().method_43514(chatMsg, false);
            }
            CobbleChallengeMod.LOGGER.info("Master of Challenges spawned at {}", spawnPos);
            
            // Trigger first dialogue
            triggerRandomDialogue(master);
        }
    }

    private class_2338 findSurfacePos(class_3218 world, class_2338 center, int radius) {
        for (int i = 0; i < 10; i++) {
            // nextInt(radius * 2) - radius gives offsets from -radius to radius - 1; with radius
            // 20 that is -20 to 19 on each axis.
            int x = center.method_10263() + RANDOM.nextInt(radius * 2) - radius;
            int z = center.method_10260() + RANDOM.nextInt(radius * 2) - radius;
            // Takes the heightmap height at that column and then tests the block below it, so the
            // spot is kept only if it stands on that block.
            int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 pos = new class_2338(x, y, z);
            if (world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())) return pos;
        }
        // After 10 failed tries the caller falls back to the player's position.
        return null;
    }

    public void onVictory(class_3222 player) {
        if (!isEventActive()) return;
        // Points below are paid on every win, while the set entry only decides who gets the final
        // rewards.
        participants.add(player.method_5667());
        
        // Participation points
        PointManager.addPoints(player.method_5667(), CobbleChallengeConfig.masterPointsPerVictory);
        player.method_7353(class_2561.method_30163("§a§lVICTORY! §eYou earned " + CobbleChallengeConfig.masterPointsPerVictory + " Pts for damaging the Master!"), false);

        // With 100 resistance and a loss of 25, wins leave 75, 50, 25, then 0, where the fourth
        // win ends the event as a defeat.
        currentHp -= CobbleChallengeConfig.masterVictoryHpLossPercentage;
        if (currentHp <= 0) {
            // Clamped so a loss bigger than what is left still shows an empty bar.
            currentHp = 0;
            bossBar.method_5408(0.0f);
            endEvent(true);
        } else {
            bossBar.method_5408(currentHp / 100.0f);
            ModNetworking.broadcastAnnouncement("§6The Master of Challenges is weakening! §eResistance: " + currentHp + "%", false, player.method_5682());
        }
    }

    public void onPlayerJoin(class_3222 player) {
        if (isEventActive()) bossBar.method_14088(player);
        else bossBar.method_14089(player);
    }

    /**
     * Doing nothing when no master is set makes repeated calls from tick and isEventActive
     * harmless.
     */
    private void endEvent(boolean defeated) {
        if (currentMaster != null) {
            // The server is read from the master before it is discarded, since the rewards and
            // announcements below need it.
            MinecraftServer server = currentMaster.method_5682();
            if (defeated) {
                ModNetworking.broadcastAnnouncement("§6§lThe Master of Challenges has been defeated! §eDistributing rare rewards to all participants...", true, server);
                giveFinalRewards(server);
            } else {
                ModNetworking.broadcastAnnouncement("§cThe Master of Challenges has vanished into the shadows...", false, server);
            }
            currentMaster.method_31472();
            currentMaster = null;
            currentHp = 0;
            bossBar.method_14094();
        }
    }

    private void giveFinalRewards(MinecraftServer server) {
        // Online participants get a message, bonus points, a point sync, the configured number of
        // rare items and a sound; offline ones get only the points.
        for (UUID uuid : participants) {
            class_3222 player = server.method_3760().method_14602(uuid);
            if (player != null) {
                player.method_7353(class_2561.method_30163("§6§l[Grand Reward] §6You helped defeat the Master!"), false);
                
                // Final Bonus Points
                PointManager.addPoints(uuid, CobbleChallengeConfig.masterPointsDefeatReward);
                int totalPoints = PointManager.getPoints(uuid);
                // Sends the new total after adding the bonus so the client's points display
                // matches the stored value.
                ServerPlayNetworking.send(player, new SyncPointsPayload(totalPoints));
                player.method_7353(class_2561.method_30163("§a§l[REWARD] §eBonus: +" + CobbleChallengeConfig.masterPointsDefeatReward + " Challenge Points!"), false);

                // Rare Item Rewards
                for (int i = 0; i < CobbleChallengeConfig.masterNumRareRewards; i++) {
                    giveRandomRareReward(player);
                }
                player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15195, class_3419.field_15248, 1.0f, 1.0f);
            } else {
                // Offline participants still receive the bonus points
                PointManager.addPoints(uuid, CobbleChallengeConfig.masterPointsDefeatReward);
            }
        }
    }

    /**
     * Weighted pick: with weights 5, 3 and 2 the total is 10, and a roll of 6 passes the running
     * sums 5 and then 8, so the second entry is chosen.
     */
    private void giveRandomRareReward(class_3222 player) {
        List<CobbleChallengeConfig.MasterReward> pool = CobbleChallengeConfig.masterRareRewards;
        if (pool.isEmpty()) return;
        int totalWeight = 0;
        for (CobbleChallengeConfig.MasterReward r : pool) totalWeight += r.weight;
        int roll = RANDOM.nextInt(totalWeight);
        int currentWeight = 0;
        for (CobbleChallengeConfig.MasterReward r : pool) {
            currentWeight += r.weight;
            if (roll < currentWeight) {
                // Quantity is uniform from minQty to maxQty inclusive; min 1 and max 3 gives 1 +
                // nextInt(3), so 1 to 3; if max is not above min, exactly minQty.
                int qty = r.minQty + (r.maxQty > r.minQty ? RANDOM.nextInt(r.maxQty - r.minQty + 1) : 0);
                class_2960 id = class_2960.method_60654(r.id);
                class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), qty);
                if (stack.method_7909() == class_1802.field_8162) {
                    CobbleChallengeMod.LOGGER.error("Invalid item reward ID detected in config: {}", r.id);
                    continue;
                }
                // Items that do not fit in the inventory are dropped for the player instead of
                // being lost.
                if (!player.method_31548().method_7394(stack)) player.method_7328(stack, true);
                player.method_7353(class_2561.method_30163("§7- Received: §e" + qty + "x " + r.name), false);
                break;
            }
        }
    }
    
    /**
     * Ends the event with no defeat rewards; unlike endEvent it also clears participants and
     * always posts the chat notice, even when no master exists.
     */
    public void stopEvent(MinecraftServer server) {
        if (currentMaster != null) {
            currentMaster.method_31472();
            currentMaster = null;
        }
        bossBar.method_14094();
        participants.clear();
        currentHp = 0;
        server.method_3760().method_43514(class_2561.method_43470("§8[§6MCC§8] §cThe Master of Challenges has been dismissed by an administrator.").method_27692(class_124.field_1061), false);
    }
}
