/*
 * Network payload, id cobble_challenge:sync_streak, holding one int streak. It uses the same
 * field_49675 int codec as SyncPointsPayload but is typed over class_9129 buffers rather than
 * plain ByteBuf.
 */
package com.example.cobblechallenge.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SyncStreakPayload(int streak) implements class_8710 {
    public static final class_8710.class_9154<SyncStreakPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "sync_streak"));

    public static final class_9139<class_9129, SyncStreakPayload> CODEC = class_9139.method_56434(
        class_9135.field_49675, SyncStreakPayload::streak,
        SyncStreakPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
