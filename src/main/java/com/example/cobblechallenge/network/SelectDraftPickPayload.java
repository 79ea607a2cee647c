/*
 * Client-to-server choice of a draft option by index, which the server forwards unchanged to
 * DraftHandler.handlePick; this record does no range check on index. The codec encodes just that
 * int.
 */
package com.example.cobblechallenge.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SelectDraftPickPayload(int index) implements class_8710 {
    public static final class_8710.class_9154<SelectDraftPickPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "select_draft_pick"));
    public static final class_9139<ByteBuf, SelectDraftPickPayload> CODEC = class_9139.method_56434(class_9135.field_48550, SelectDraftPickPayload::index, SelectDraftPickPayload::new);
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
