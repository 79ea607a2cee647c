/*
 * Network payload, id cobble_challenge:sync_leaderboard, carrying a level, a list of leaderboard
 * entries and a playerRank int. The codec writes them in that order. Each entry is written by
 * entryCodec, and the list decodes into a new ArrayList.
 */
package com.example.cobblechallenge.network;

import com.example.cobblechallenge.logic.LeaderboardManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SyncLeaderboardPayload(
        int level,
        List<LeaderboardManager.LeaderboardEntry> entries,
        int playerRank
) implements class_8710 {
    public static final class_8710.class_9154<SyncLeaderboardPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "sync_leaderboard"));

    /**
     * Builds a new entry codec on each call; it is called once, while CODEC is initialised. The
     * uuid travels through the string codec, and decoding passes uuid, name, streak to the
     * LeaderboardEntry constructor in that order.
     */
    private static class_9139<class_9129, LeaderboardManager.LeaderboardEntry> entryCodec() {
        return class_9139.method_56436(
            class_9135.field_48554, e -> e.uuid,
            class_9135.field_48554, e -> e.name,
            class_9135.field_48550, e -> e.streak,
            LeaderboardManager.LeaderboardEntry::new
        );
    }

    public static final class_9139<class_9129, SyncLeaderboardPayload> CODEC = class_9139.method_56436(
        class_9135.field_48550, SyncLeaderboardPayload::level,
        class_9135.method_56376(ArrayList::new, entryCodec()), SyncLeaderboardPayload::entries,
        class_9135.field_48550, SyncLeaderboardPayload::playerRank,
        SyncLeaderboardPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
