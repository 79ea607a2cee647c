package com.example.cobblechallenge.util;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Centralized reward calculation helper.
 * Handles point calculation and streak rewards for victory scenarios.
 */
public final class RewardHelper {
    private RewardHelper() {
        // Utility class - no instantiation
    }

    /**
     * Calculates the point reward based on level progression.
     * Formula: baseReward + (level - 10) / 10 * pointsPerTenLevels
     * Level 100 receives an additional bonus.
     */
    public static int calculateReward(int level) {
        int base = CobbleChallengeConfig.pointsBaseReward + ((level - 10) / 10 * CobbleChallengeConfig.pointsPerTenLevels);
        if (level == 100) {
            base += CobbleChallengeConfig.pointsLevel100Bonus;
        }
        // The result is never below 1 point, whatever the config values.
        return Math.max(1, base);
    }

    /**
     * Calculates reward with streak bonus applied.
     * @param level The challenge level
     * @param streak Current win streak
     * @return Final point reward including streak bonus
     */
    public static int calculateRewardWithStreak(int level, int streak) {
        int base = calculateReward(level);
        if (CobbleChallengeConfig.enableStreakPointBonus && streak > 0) {
            // The bonus grows every 5 wins: streak 12 gives 2 steps times the per-five percent,
            // capped at the maximum.
            int bonusPct = (streak / 5) * CobbleChallengeConfig.streakBonusPercentPerFiveWins;
            if (bonusPct > CobbleChallengeConfig.streakBonusMaxPercent) {
                bonusPct = CobbleChallengeConfig.streakBonusMaxPercent;
            }
            // The bonus is truncated toward zero: base 7 with 15% gives 7 + 1 = 8.
            return base + (int) (base * bonusPct / 100.0);
        }
        return base;
    }

    /**
     * Gives special rewards at streak milestones (every 5 wins).
     * Includes Relic Coins at certain milestones.
     */
    public static void giveStreakRewards(class_3222 player, int streak) {
        // Only multiples of 5 pay out, and a streak of 0 passes this check but matches no tier, so
        // it gives nothing.
        if (streak % 5 != 0) return;

        class_2960 coinId = class_2960.method_60655("cobblemon", "relic_coin");
        int bonusCoins = 0;
        class_1799 bonusItem = null;

        if (streak == 5) {
            bonusCoins = 5;
        } else if (streak == 10) {
            bonusCoins = 10;
            bonusItem = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "rare_candy")), 1);
        } else if (streak == 15) {
            bonusCoins = 15;
            bonusItem = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "rare_candy")), 3);
        } else if (streak == 20) {
            bonusCoins = 20;
            bonusItem = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "exp_candy_xl")), 3);
        } else if (streak >= 25) {
            bonusCoins = 25;
            bonusItem = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "master_ball")), 1);
        }

        if (bonusCoins > 0) {
            class_1799 coinStack = new class_1799(class_7923.field_41178.method_10223(coinId), bonusCoins);
            // If the inventory cannot take the stack, it is dropped at the player instead.
            if (!player.method_31548().method_7394(coinStack)) {
                player.method_7328(coinStack, true);
            }
            player.method_7353(class_2561.method_43470("§6§l+ " + bonusCoins + " Bonus Relic Coins for " + streak + " win streak!"), false);
        }

        if (bonusItem != null) {
            // The insert keeps in the stack what did not fit, so only that part is dropped.
            if (!player.method_31548().method_7394(bonusItem)) {
                player.method_7328(bonusItem, true);
            }
            player.method_7353(class_2561.method_43470("§b§l+ You received a special reward for your streak!"), false);
        }
    }
}
