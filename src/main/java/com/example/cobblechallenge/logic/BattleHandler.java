package com.example.cobblechallenge.logic;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.cobblechallenge.CobbleChallengeMod;
import com.example.cobblechallenge.network.ModNetworking;
import com.example.cobblechallenge.network.SyncPointsPayload;
import com.example.cobblechallenge.network.SyncStreakPayload;
import com.example.cobblechallenge.util.CobbleChallengeConfig;
import com.example.cobblechallenge.util.PointManager;
import com.example.cobblechallenge.util.RewardHelper;
import com.example.cobblechallenge.util.StreakManager;
import com.example.cobblechallenge.util.TeamGenerator;
import com.gitlab.srcmc.rctapi.api.RCTApi;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;
import com.gitlab.srcmc.rctapi.api.trainer.Trainer;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerBag;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;
import com.gitlab.srcmc.rctapi.api.util.Text;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * The Brain. Handles Challenge state, Rewards, and Logic AFTER a player accepts.
 */
public class BattleHandler {

	// Record including the flags used for reward calculation
    public record ChallengeInfo(
            int level,
            int tempTrainerEntityId,
            String tempTrainerId,
            boolean levelSync,
            int[] originalLevels,
            boolean maxIVs,
            boolean allowLegendaries,
            boolean isDraft,
            boolean isMaster         // Master reward branch
    ) {
        // Convenience constructor (not draft, not master)
        public ChallengeInfo(int level, int tempTrainerEntityId, String tempTrainerId, boolean levelSync, int[] originalLevels, boolean maxIVs, boolean allowLegendaries) {
            this(level, tempTrainerEntityId, tempTrainerId, levelSync, originalLevels, maxIVs, allowLegendaries, false, false);
        }

        // Convenience constructor (not master, with isDraft)
        public ChallengeInfo(int level, int tempTrainerEntityId, String tempTrainerId, boolean levelSync, int[] originalLevels, boolean maxIVs, boolean allowLegendaries, boolean isDraft) {
            this(level, tempTrainerEntityId, tempTrainerId, levelSync, originalLevels, maxIVs, allowLegendaries, isDraft, false);
        }
    }

    /**
     * Keyed by player UUID, so each player holds at most one challenge at a time; every start path
     * checks this map first, and every end path removes the entry before restoring levels, so a
     * second end event for the same battle finds nothing and does nothing.
     */
    private static final Map<UUID, ChallengeInfo> activeChallenges = new HashMap<>();

	/**
	 * Starts a standard challenge battle.
	 * @param maxIVs true == Max IVs, false == Random IVs
	 * @param allowLegendaries true == Legendaries allowed, false == No Legendaries
	 * @param levelSync true == temporarily scale the player's party to the challenge level
	 * @param doubleBattle true == 2v2 Double Battle mode
	 */
	public static void startBattle(class_3222 player, int level, class_1297 npcEntity, boolean maxIVs, boolean allowLegendaries, boolean levelSync, boolean doubleBattle) {
		try {
			// Only multiples of 10 from 10 to 100 are accepted, e.g. 10, 50, 100; 55 or 110 are
			// rejected before any state is created.
			if (level < 10 || level > 100 || level % 10 != 0) {
				player.method_7353(class_2561.method_30163("§cInvalid challenge level."), false);
				return;
			}

			// Check for existing challenge
			if (activeChallenges.containsKey(player.method_5667())) {
				player.method_7353(class_2561.method_30163("§cYou already have an active challenge! Finish it first."), false);
				return;
			}

			// Verify NPC is valid
			if (npcEntity == null) {
				player.method_7353(class_2561.method_30163("§cInvalid NPC entity."), false);
				return;
			}

		// Validate double battle party size
		if (doubleBattle) {
			// If reading the party throws, the size check is skipped and the battle is still
			// attempted; only a successful count below 2 blocks a double battle.
			try {
				PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
				int pokemonCount = 0;
				for (int i = 0; i < party.size(); i++) {
					Pokemon p = party.get(i);
					if (p != null) pokemonCount++;
				}
				if (pokemonCount < 2) {
					player.method_7353(class_2561.method_30163("§cYou need at least 2 Pokémon for a Double Battle!"), false);
					return;
				}
			} catch (Exception e) {
				CobbleChallengeMod.LOGGER.error("Failed to check party size", e);
				// Continue anyway
			}
		}

		String battleFormat = doubleBattle ? "Double Battle" : "Single Battle";
		player.method_7353(class_2561.method_30163("§aChallenge Level " + level + " (" + battleFormat + ") accepted!"), false);
		player.method_7353(class_2561.method_30163("§eGenerating opponent team..."), false);

			// Get NPC name (use custom name if set, otherwise default)
			String trainerName = npcEntity.method_16914() ? npcEntity.method_5797().getString() : "The Challenger";

			// Create RCT temporary NPC Trainer with AI
			RCTApi api = RCTApi.getInstance("cobble_challenge");
			// The id joins the NPC UUID and the player UUID, so the same NPC can host separate
			// challenges for different players without the registry ids colliding.
			String trainerId = "challenge_npc_" + npcEntity.method_5667().toString() + "_" + player.method_5667().toString();

			// 1. Create Bag
			TrainerBag bag = new TrainerBag();

		// 2. Generate Team using our helper method
	        Pokemon[] team = TeamGenerator.generateRandomTeam(level, maxIVs, allowLegendaries);

	        // 3. Use ShowdownBridge to generate gimmicks (Mega/Tera/Dyna)
	        TrainerNPC.GimmicksMap gimmicksMap = ShowdownBridge.createGimmicks(team, level, bag);

		// 4. Create the NPC
	        TrainerNPC npcTrainerObj = new TrainerNPC(
	                Text.literal(trainerName),
	                team,
	                gimmicksMap,    // This map is needed for the API
	                bag,
	                new RCTBattleAI(), // Attach the AI Brain
	                (class_1309) npcEntity // Link trainer to this NPC life-force
	        );

			// Register the NPC with RCT
			api.getTrainerRegistry().registerNPC(trainerId, npcTrainerObj);

		// Notify player of team details
			String ivsText = maxIVs ? "Max IVs" : "Random IVs";
			String legendText = allowLegendaries ? "Legendaries allowed" : "No legendaries";
			String formatText = doubleBattle ? "Double" : "Single";
			player.method_7353(class_2561.method_30163("§aVS §6§l" + trainerName + " §a- " + formatText + ", " + ivsText + ", " + legendText + (levelSync ? ", Level Sync ON" : "")), false);

			// Level Sync: Scale player Pokemon to the challenge level
			int[] originalLevels = null;
			// If applyLevelSync fails it returns null, the battle still goes ahead at the party's
			// real levels, and nothing is restored later because originalLevels stays null.
			if (levelSync) {
		        originalLevels = applyLevelSync(player, level);
		        if (originalLevels != null) {
		            player.method_7353(class_2561.method_30163("§d§lLevel Sync! §dYour Pokemon are temporarily scaled to Lv " + level), false);
		        }
		    }

			// Store challenge info (special challenges never count for streaks)
			// The entity id is stored as -1, so despawnTempById never removes the NPC entity and
			// only unregisters the RCT trainer. The final flag is isDraft; false keeps this path
			// eligible for streaks. It is stored before the lookup below, so a failure from here on
			// goes through cleanupChallenge, which restores the levels and unregisters the NPC.
			activeChallenges.put(player.method_5667(), new ChallengeInfo(level, -1, trainerId, levelSync, originalLevels, maxIVs, allowLegendaries, false));

			// 5. Let RCT handle the logic
			// Get the RCT player trainer, registering it if missing
			Trainer rctPlayer = api.getTrainerRegistry().getById(player.method_5845(), Trainer.class);
			if (rctPlayer == null) {
				// Try to register player as trainer if not found
				rctPlayer = api.getTrainerRegistry().registerPlayer(player.method_5845(), player);
				CobbleChallengeMod.LOGGER.info("Auto-registered player {} as trainer", player.method_5477().getString());
			}

			// The challenge is already stored, so cleanupChallenge undoes the level sync and
			// unregisters the NPC.
			if (rctPlayer == null) {
				player.method_7353(class_2561.method_30163("§cFailed to register you as a trainer."), false);
				cleanupChallenge(player);
				return;
			}

		// Start Battle in RCT (Single or Double based on player choice)
		boolean battleStarted;
		if (doubleBattle) {
			battleStarted = api.getBattleManager().startDouble(rctPlayer, npcTrainerObj);
			CobbleChallengeMod.LOGGER.info("Starting DOUBLE battle for player {}", player.method_5477().getString());
		} else {
			battleStarted = api.getBattleManager().startSingle(rctPlayer, npcTrainerObj);
		}

		if (battleStarted) {
        player.method_7353(class_2561.method_30163("§a§lBATTLE STARTED!"), false);
		} else {
        player.method_7353(class_2561.method_30163("§cFailed to start battle. Are you already in a battle?"), false);
        // The entry was stored before the battle started, so a failed start must go through
        // cleanupChallenge to restore levels and unregister the trainer.
        cleanupChallenge(player);
		}
		} catch (Exception e) {
			// Catch-all for ClassCastException, NullPointerException, etc. during battle creation
			CobbleChallengeMod.LOGGER.error("Error starting battle", e);
			player.method_7353(class_2561.method_30163("§cError starting battle: " + e.getMessage()), false);
			// Safe to call whether or not the entry was stored: cleanupChallenge does nothing when
			// the player has no entry.
			cleanupChallenge(player);
		}
	}

	/**
	 * Start a special battle against the Master.
	 */
	public static void startMasterBattle(class_3222 player, class_1297 npcEntity) {
		try {
			if (activeChallenges.containsKey(player.method_5667())) {
				player.method_7353(class_2561.method_30163("§cActive challenge already in progress."), false);
				return;
			}
			
			String trainerName = "Master of Challenges";
			RCTApi api = RCTApi.getInstance("cobble_challenge");
			// The NPC team is always level 100 with max IVs and legendaries allowed, whatever the
			// player chose elsewhere.
			String trainerId = "master_npc_" + npcEntity.method_5667().toString() + "_" + player.method_5667().toString();

			TrainerBag bag = new TrainerBag();

			// Generate a team at level 100 (fixed)
			Pokemon[] npcTeam = TeamGenerator.generateRandomTeam(100, true, true);
			TrainerNPC.GimmicksMap gimmicksMap = ShowdownBridge.createGimmicks(npcTeam, 100, bag);

			TrainerNPC npcTrainerObj = new TrainerNPC(
					Text.literal(trainerName),
					npcTeam,
					gimmicksMap,
					bag,
					new RCTBattleAI(),
					(class_1309) npcEntity
			);
			api.getTrainerRegistry().registerNPC(trainerId, npcTrainerObj);

			// Apply level sync (fixed at 100)
			int targetLevel = 100;
			// The Master battle always syncs to 100, so a party above 100 would be lowered and a
			// lower one raised; levelSync is recorded as true only when the sync succeeded.
			int[] originalLevelsArr = applyLevelSync(player, targetLevel);
			if (originalLevelsArr != null) {
				player.method_7353(class_2561.method_43470("§d§lLevel Sync! §dYour team is temporarily scaled to Lv 100 for this raid.").method_27692(class_124.field_1076), false);
			}

			// Record as special challenge (isDraft=false, isMaster=true)
			activeChallenges.put(player.method_5667(), new ChallengeInfo(
					targetLevel,
					-1,
					trainerId,
					originalLevelsArr != null,
					originalLevelsArr,
					true,
					true,
					false,
					true
			));

			// Ensure player trainer
			Trainer rctPlayer = api.getTrainerRegistry().getById(player.method_5845(), Trainer.class);
			if (rctPlayer == null) rctPlayer = api.getTrainerRegistry().registerPlayer(player.method_5845(), player);

			// Start single battle
			boolean started = api.getBattleManager().startSingle(rctPlayer, npcTrainerObj);
			if (started) {
				player.method_7353(class_2561.method_43470("§6§lThe fated match against the Master begins!").method_27692(class_124.field_1065), false);
			} else {
				player.method_7353(class_2561.method_30163("§cFailed to engage the Master."), false);
				cleanupChallenge(player);
			}
		} catch (Exception e) {
			CobbleChallengeMod.LOGGER.error("Error starting master battle", e);
			// Restores the synced levels and unregisters the trainer along with the entry.
			cleanupChallenge(player);
		}
	}

	/**
	 * Start Draft Battle (User team vs Full difficult NPC, no level sync)
	 */
	public static void startDraftBattle(class_3222 player, class_1297 npcEntity) {
		try {
			if (activeChallenges.containsKey(player.method_5667())) {
				player.method_7353(class_2561.method_30163("§cActive challenge already in progress."), false);
				return;
			}
			
			// Set for naming if custom name exists, else default
			String trainerName = npcEntity.method_16914() ? npcEntity.method_5797().getString() : "The Drafter";
			RCTApi api = RCTApi.getInstance("cobble_challenge");
			String trainerId = "draft_npc_" + npcEntity.method_5667().toString() + "_" + player.method_5667().toString();

			TrainerBag bag = new TrainerBag();
			// High Level NPC (Level 100)
			Pokemon[] npcTeam = TeamGenerator.generateRandomTeam(100, true, true);
			TrainerNPC.GimmicksMap gimmicksMap = ShowdownBridge.createGimmicks(npcTeam, 100, bag);

			TrainerNPC npcTrainerObj = new TrainerNPC(
					Text.literal(trainerName),
					npcTeam,
					gimmicksMap,
					bag,
					new RCTBattleAI(),
					(class_1309) npcEntity
			);
			api.getTrainerRegistry().registerNPC(trainerId, npcTrainerObj);

			// Store challenge: isDraft=true
			activeChallenges.put(player.method_5667(), new ChallengeInfo(100, -1, trainerId, false, null, true, true, true));

			Trainer rctPlayer = api.getTrainerRegistry().getById(player.method_5845(), Trainer.class);
			if (rctPlayer == null) rctPlayer = api.getTrainerRegistry().registerPlayer(player.method_5845(), player);

			if (api.getBattleManager().startSingle(rctPlayer, npcTrainerObj)) {
				player.method_7353(class_2561.method_43470("§6§lThe Ultimate Challenge begins!").method_27692(class_124.field_1065), false);
			} else {
				player.method_7353(class_2561.method_30163("§cFailed to start draft battle."), false);
				cleanupChallenge(player);
			}
		} catch (Exception e) {
			CobbleChallengeMod.LOGGER.error("Error starting draft battle", e);
			cleanupChallenge(player);
		}
	}

	/**
	 * Called when player wins the challenge.
	 */
	public static void handleVictory(class_3222 player) {
		// The entry is removed first, so a duplicate victory call for the same battle returns
		// without granting rewards twice.
		ChallengeInfo info = activeChallenges.remove(player.method_5667());
		if (info != null) {
			// Restore levels
			if (info.levelSync() && info.originalLevels() != null) {
				restoreLevels(player, info.originalLevels());
				player.method_7353(class_2561.method_30163("§dYour Pokemon levels have been restored!"), false);
			}

			// Restore Draft Party
			if (info.isDraft()) {
				DraftHandler.restoreParty(player);
			}

			// Despawn temp NPC by ID
			despawnTempById(player, info.tempTrainerEntityId(), info.tempTrainerId());

			// Special challenges (draft or master) never count for streaks
			boolean validForStreak = (info.levelSync() &&
					info.level() >= 50 &&
					!info.maxIVs() &&
					!info.allowLegendaries() &&
					!info.isDraft() &&
					!info.isMaster());

			// Specialized Branch for Master Win
			if (info.isMaster()) {
				// Master wins go only to MasterEventManager: no coins, points or streak change
				// here.
				MasterEventManager.getInstance().onVictory(player);
			} else if (validForStreak && CobbleChallengeConfig.enableStreaks) {
				StreakManager.incrementStreak(player.method_5667());
				int currentStreak = StreakManager.getStreak(player.method_5667());

				ServerPlayNetworking.send(player, new SyncStreakPayload(currentStreak));
				// Called after the increment so the spawn check sees the new streak count.
				MasterEventManager.getInstance().checkSpawn(player, currentStreak);

				// Update leaderboard for this level and announce if record broken
				boolean newRecord = LeaderboardManager.updateStreak(
						info.level(),
						player.method_5845(),
						player.method_5477().getString(),
						currentStreak
				);

				// The record is announced only if the level is listed in leaderboardAnnounceLevels
				// and both announcement switches are on.
				if (newRecord && CobbleChallengeConfig.enableGlobalAnnouncements && CobbleChallengeConfig.announceLeaderboard &&
						CobbleChallengeConfig.leaderboardAnnounceLevels.contains(info.level())) {
					String announcement = CobbleChallengeConfig.leaderboardAnnounceMessage
							.replace("{player}", player.method_5477().getString())
							.replace("{streak}", String.valueOf(currentStreak))
							.replace("{level}", String.valueOf(info.level()));
					ModNetworking.broadcastAnnouncement(
							announcement,
							true,
							player.method_5682()
					);
				}

				// Give rewards based on level
				giveRewards(player, info.level(), currentStreak);

				// Award challenge points with optional streak bonus
				int rewardPoints = RewardHelper.calculateRewardWithStreak(info.level(), currentStreak);
				PointManager.addPoints(player.method_5667(), rewardPoints);
				int totalPoints = PointManager.getPoints(player.method_5667());

				// Sync points to client
				ServerPlayNetworking.send(player, new SyncPointsPayload(totalPoints));

				String bonusText = "";
				// Shown percent is one step per five wins, capped: e.g. streak 12 with 5% per step
				// and a 25% cap gives min(25, 2*5) = 10%. This is only text; the points come from
				// RewardHelper.
				if (CobbleChallengeConfig.enableStreakPointBonus && currentStreak >= 5) {
					int bonusPercent = Math.min(
							CobbleChallengeConfig.streakBonusMaxPercent,
							(currentStreak / 5) * CobbleChallengeConfig.streakBonusPercentPerFiveWins
					);
					bonusText = " §7(+" + bonusPercent + "% streak bonus)";
				}
				player.method_7353(class_2561.method_43470("§a[+] You earned " + rewardPoints + " Challenge Points!" + bonusText + " §7(Total: " + totalPoints + ")").method_27692(class_124.field_1060), false);

				// Shown only before the first announce interval is reached, e.g. with an interval
				// of 10, streaks 1 to 9.
				if (currentStreak < CobbleChallengeConfig.streakAnnounceInterval && currentStreak > 0) {
					player.method_7353(class_2561.method_43470("§b[+] Win Streak increased to " + currentStreak + "! §7(Rewards at " + CobbleChallengeConfig.streakAnnounceInterval + ")")
							.method_27692(class_124.field_1075), false);
				}

				// Broadcast Global Streak Achievement
				if (CobbleChallengeConfig.announceStreaks && currentStreak > 0 && currentStreak % CobbleChallengeConfig.streakAnnounceInterval == 0) {
					String chatMsg = CobbleChallengeConfig.streakMessage.replace("{player}", player.method_5477().getString()).replace("{streak}", String.valueOf(currentStreak));

					class_2561 chatComp = class_2561.method_43470("§8[§6MCC§8] §e" + chatMsg).method_27692(class_124.field_1054);

					if (currentStreak >= CobbleChallengeConfig.epicStreakThreshold) {
						String epicMsg = CobbleChallengeConfig.streakMessageEpic.replace("{player}", player.method_5477().getString()).replace("{streak}", String.valueOf(currentStreak));
			            chatComp = class_2561.method_43470("§8[§6MCC§8] §c§l" + epicMsg);
					}

					if (player.method_5682() != null) {
						player.method_5682().method_3760().method_43514(chatComp, false);
					}
				}
			} else {
				// Non-streak challenges: no leaderboard updates
				int baseLevel = info.level();
				// Draft wins pay coins and points as if level 150, e.g. 150 Relic Coins.
				if (info.isDraft()) baseLevel = 150; // Draft victories are rewarded as level 150

				giveRewards(player, baseLevel, 0); // No streak bonus

				// Award points (no streak bonus)
				int rewardPoints = RewardHelper.calculateReward(baseLevel);
				PointManager.addPoints(player.method_5667(), rewardPoints);
				int totalPoints = PointManager.getPoints(player.method_5667());
				ServerPlayNetworking.send(player, new SyncPointsPayload(totalPoints));
				player.method_7353(class_2561.method_43470("§a[+] You earned " + rewardPoints + " Challenge Points! §7(Total: " + totalPoints + ")").method_27692(class_124.field_1060), false);

				if (info.isDraft()) {
					player.method_7353(class_2561.method_30163("§6§l🏆 DRAFT CHAMPION! 🏆 §eYou conquered the Ultimate Challenge!"), false);
					if (CobbleChallengeConfig.enableGlobalAnnouncements && CobbleChallengeConfig.announceDraftVictory) {
						String broadcast = CobbleChallengeConfig.draftVictoryMessage.replace("{player}", player.method_5477().getString());
						ModNetworking.broadcastAnnouncement(broadcast, true, player.method_5682());
					}
				} else if (!info.levelSync()) {
					player.method_7353(class_2561.method_43470("[!] Streak invalid: Level Sync MUST be ON.").method_27695(class_124.field_1061, class_124.field_1056), false);
				} else if (info.level() < 50) {
					player.method_7353(class_2561.method_43470("[!] Streak invalid: Level MUST be 50 or higher.").method_27695(class_124.field_1061, class_124.field_1056), false);
				} else if (info.maxIVs()) {
					player.method_7353(class_2561.method_43470("[!] Streak invalid: Max IVs MUST be OFF (Random IVs).").method_27695(class_124.field_1061, class_124.field_1056), false);
				} else if (info.allowLegendaries()) {
					player.method_7353(class_2561.method_43470("[!] Streak invalid: Legendaries MUST be OFF.").method_27695(class_124.field_1061, class_124.field_1056), false);
				} else {
					// Reached when every condition holds but streaks are disabled in config.
					player.method_7353(class_2561.method_43470("This challenge does not count toward win streaks.").method_27695(class_124.field_1061, class_124.field_1056), false);
				}
			}

			CobbleChallengeMod.LOGGER.info("Player {} won challenge level {}", player.method_5477().getString(), info.level());
		}
	}

	/**
	 * Called when player loses the challenge.
	 */
	public static void handleDefeat(class_3222 player) {
		ChallengeInfo info = activeChallenges.remove(player.method_5667());
		if (info != null) {
			// Restore levels
			if (info.levelSync() && info.originalLevels() != null) {
				restoreLevels(player, info.originalLevels());
				player.method_7353(class_2561.method_30163("§dYour Pokemon levels have been restored!"), false);
			}

			// Restore Draft Party
			if (info.isDraft()) {
				DraftHandler.restoreParty(player);
			}

			// Despawn temp NPC by ID
			despawnTempById(player, info.tempTrainerEntityId(), info.tempTrainerId());

			player.method_7353(class_2561.method_30163("§c§l--- DEFEAT! ---"), false);
			player.method_7353(class_2561.method_30163("§7You lost the Level " + info.level() + " challenge. Better luck next time!"), false);
			player.method_7353(class_2561.method_30163("§eTalk to the NPC to try again."), false);

			int previousStreak = StreakManager.getStreak(player.method_5667());
			// Unlike victory, this does not exclude Master battles; a Master battle with sync
			// applied counts as a valid streak loss.
			boolean validForStreak = (info.levelSync() &&
					info.level() >= 50 &&
					!info.maxIVs() &&
					!info.allowLegendaries() && !info.isDraft());

			// A loss resets only a positive streak, and only for a run that could have counted
			// toward it.
			if (previousStreak > 0 && validForStreak && CobbleChallengeConfig.enableStreaks) {
				StreakManager.resetStreak(player.method_5667());
				ServerPlayNetworking.send(player, new SyncStreakPayload(0));

				if (CobbleChallengeConfig.announceStreaks && player.method_5682() != null) {
					class_2561 chatComp = class_2561.method_43470("§8[§6MCC§8] §c" + player.method_5477().getString() + " lost their streak of " + previousStreak + " wins!");
					player.method_5682().method_3760().method_43514(chatComp, false);
				}
			}

			CobbleChallengeMod.LOGGER.info("Player {} lost challenge level {}", player.method_5477().getString(), info.level());
		}
	}

	/**
	 * Called when player disconnects (force cleanup).
	 */
	public static void handleDisconnect(class_3222 player) {
		ChallengeInfo info = activeChallenges.remove(player.method_5667());
		if (info != null) {
            // Restore levels immediately
            if (info.levelSync() && info.originalLevels() != null) {
               restoreLevels(player, info.originalLevels());
               CobbleChallengeMod.LOGGER.info("Player {} disconnected during challenge. Levels restored.", player.method_5477().getString());
            }

            // Restore Draft Party immediately
            if (info.isDraft()) {
                DraftHandler.restoreParty(player);
            }

            // Attempt to despawn
            despawnTempById(player, info.tempTrainerEntityId(), info.tempTrainerId());

			int previousStreak = StreakManager.getStreak(player.method_5667());
			boolean validForStreak = (info.levelSync() &&
					info.level() >= 50 &&
					!info.maxIVs() &&
					!info.allowLegendaries() && !info.isDraft());

			// Unlike handleDefeat, this resets the streak even when enableStreaks is off.
			if (previousStreak > 0 && validForStreak) {
				StreakManager.resetStreak(player.method_5667());
				// Broadcast streak loss on disconnect
				if (CobbleChallengeConfig.announceStreaks && player.method_5682() != null) {
					class_2561 chatComp = class_2561.method_43470("§8[§6MCC§8] §c" + player.method_5477().getString() + " disconnected and lost their streak of " + previousStreak + " wins!");
					player.method_5682().method_3760().method_43514(chatComp, false);
				}
			}

            CobbleChallengeMod.LOGGER.info("Cleaned up challenge for disconnected player {}", player.method_5477().getString());
        }
	}

	/**
	 * Check if player has an active challenge.
	 */
	public static boolean hasActiveChallenge(class_3222 player) {
		return activeChallenges.containsKey(player.method_5667());
	}

	/**
     * Apply Level Sync: Set all Pokemon in party to target level.
     * @return Array of original levels (indexed by party slot), or null if failed
     */
    private static int[] applyLevelSync(class_3222 player, int targetLevel) {
    	try {
    		// Get Cobblemon party store
        	PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            
            // Size array to actual party size
            int partySize = party.size();
            // One slot per party position; empty positions are stored as -1 so restoreLevels skips
            // them.
            int[] originalLevels = new int[partySize];

            for (int i = 0; i < partySize; i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null) {
                    originalLevels[i] = pokemon.getLevel();
                    // Levels are changed in place on the live party objects; if an exception
                    // occurs partway, earlier slots stay synced and null is returned, so they are
                    // never restored.
                    pokemon.setLevel(targetLevel);
                    CobbleChallengeMod.LOGGER.info("Level Sync: {} {} -> Lv {}",
                        pokemon.getSpecies().getName(), originalLevels[i], targetLevel);
                } else {
                    originalLevels[i] = -1;
                }
            }

            return originalLevels;
    	}  catch (Exception e) {
    	        CobbleChallengeMod.LOGGER.error("Failed to apply Level Sync", e);
    	        return null;
    	}
    }

    /**
     * Restore original levels after challenge ends.
     */
    private static void restoreLevels(class_3222 player, int[] originalLevels) {
    	try {
    		PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);

            // Uses the smaller length so a party that changed size during the battle cannot index
            // past either array.
            int partySize = Math.min(party.size(), originalLevels.length);

    		for (int i = 0; i < partySize; i++) {
                Pokemon pokemon = party.get(i);
                // Slots marked -1 are skipped. Restore is by slot index, so if party members moved
                // between slots, levels go to whoever sits there now.
                if (pokemon != null && originalLevels[i] > 0) {
                    pokemon.setLevel(originalLevels[i]);
                    CobbleChallengeMod.LOGGER.info("Level Restore: {} -> Lv {}",
                        pokemon.getSpecies().getName(), originalLevels[i]);
                }
            }
    	} catch (Exception e) {
    		CobbleChallengeMod.LOGGER.error("Failed to restore levels! This is critical.", e);
    		// Send warning to player
    		player.method_7353(class_2561.method_30163("§c§lWARNING: Failed to restore Pokemon levels! Please relog."), false);
    	}
    }

	private static void cleanupChallenge(class_3222 player) {
		ChallengeInfo info = activeChallenges.remove(player.method_5667());
		if (info != null) {
			// Restore levels if Level Sync was applied
			if (info.levelSync() && info.originalLevels() != null) {
				restoreLevels(player, info.originalLevels());
				player.method_7353(class_2561.method_30163("§dYour Pokemon levels have been restored!"), false);
			}

			// Restore Draft
			if (info.isDraft()) {
				DraftHandler.restoreParty(player);
			}

			despawnTempById(player, info.tempTrainerEntityId(), info.tempTrainerId());
		}
	}

	private static void despawnTempById(class_3222 player, int entityId, String trainerId) {
		// -1 means no temporary entity was spawned; only the RCT registration is removed.
		if (entityId != -1) {
			class_1297 npc = player.method_51469().method_8469(entityId);
			if (npc != null) {
				npc.method_31472();
				CobbleChallengeMod.LOGGER.info("Despawned temp trainer entity");
			}
		}

		// Unregister from RCT
		try {
			RCTApi api = RCTApi.getInstance("cobble_challenge");
			// Unregistering runs on every end path, so a trainer id already removed elsewhere may
			// throw here, and that exception is ignored.
			api.getTrainerRegistry().unregisterById(trainerId);
		} catch (Exception e) {
			// Ignore if already unregistered
		}
	}

	public static int calculateReward(int level) {
		return RewardHelper.calculateReward(level);
	}

	private static void giveRewards(class_3222 player, int level, int currentStreak) {
    	// Relic Coins as level-tiered reward (level = coin count)
        int coins = level;
        class_2960 id = class_2960.method_60655("cobblemon", "relic_coin");
        class_1799 coinStack = new class_1799(class_7923.field_41178.method_10223(id), coins);
        
        // Try to add to inventory; if full, drop on the ground
        if (player.method_31548().method_7394(coinStack)) {
            player.method_7353(class_2561.method_30163("§6§l*** VICTORY! ***"), false);
            player.method_7353(class_2561.method_30163("§eYou received " + coins + " Relic Coins!"), false);
        } else {
            player.method_7328(coinStack, true);
            player.method_7353(class_2561.method_30163("§6§l*** VICTORY! ***"), false);
            player.method_7353(class_2561.method_30163("§e" + coins + " Relic Coins dropped on ground."), false);
        }

    	// Give Streak rewards
    	if (currentStreak > 0) {
    		RewardHelper.giveStreakRewards(player, currentStreak);
    	}
}
}
