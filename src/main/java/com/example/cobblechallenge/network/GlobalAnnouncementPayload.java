/*
 * Server-to-client announcement that ModNetworking.broadcastAnnouncement sends to every online
 * player, for example on rare gacha wins. It carries the text, the isGold flag chosen by the
 * sender, and a display time in ticks taken from config.
 */
package com.example.cobblechallenge.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record GlobalAnnouncementPayload(String message, boolean isGold, int durationTicks) implements class_8710 {
    public static final class_8710.class_9154<GlobalAnnouncementPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "global_announcement"));
    /**
     * The field codecs are paired with accessors in wire order, message then isGold then
     * durationTicks; reordering the pairs changes the byte layout both sides decode.
     */
    public static final class_9139<ByteBuf, GlobalAnnouncementPayload> CODEC =
            class_9139.method_56436(
                    class_9135.field_48554, GlobalAnnouncementPayload::message,
                    class_9135.field_48547, GlobalAnnouncementPayload::isGold,
                    class_9135.field_48550, GlobalAnnouncementPayload::durationTicks,
                    GlobalAnnouncementPayload::new);
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
