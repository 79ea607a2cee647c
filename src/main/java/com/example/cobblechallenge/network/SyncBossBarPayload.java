/*
 * Network payload, id cobble_challenge:sync_boss_bar, carrying a float percent and a visible flag.
 * The codec writes percent first, then visible, and rebuilds the record through its canonical
 * constructor.
 */
package com.example.cobblechallenge.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SyncBossBarPayload(float percent, boolean visible) implements class_8710 {
    public static final class_8710.class_9154<SyncBossBarPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "sync_boss_bar"));

    public static final class_9139<class_9129, SyncBossBarPayload> CODEC = class_9139.method_56435(
        class_9135.field_48552, SyncBossBarPayload::percent,
        class_9135.field_48547, SyncBossBarPayload::visible,
        SyncBossBarPayload::new
    );

    /**
     * Hands back the shared ID so the payload resolves to its registered type.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
