/*
 * Client-to-server request for one level's leaderboard; the server answers with a
 * SyncLeaderboardPayload holding that level's top ten entries and the sender's rank in it. The
 * codec carries only the level int.
 */
package com.example.cobblechallenge.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RequestLeaderboardPayload(int level) implements class_8710 {
    public static final class_8710.class_9154<RequestLeaderboardPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "request_leaderboard"));

    public static final class_9139<class_9129, RequestLeaderboardPayload> CODEC =
            class_9139.method_56434(class_9135.field_48550, RequestLeaderboardPayload::level,
                    RequestLeaderboardPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
