/*
 * Client-to-server request to start a challenge battle against an NPC entity, with a level and
 * four rule flags. The receiver in ModNetworking looks up the entity by npcEntityId in the
 * sender's world and hands every field to BattleHandler.startBattle.
 */
package com.example.cobblechallenge.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record StartBattlePayload(int level, int npcEntityId, boolean maxIVs, boolean allowLegendaries, boolean levelSync, boolean doubleBattle)
        implements class_8710 {

    public static final class_8710.class_9154<StartBattlePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "start_battle"));

    /**
     * Hand-written codec: decode reads two ints and then four booleans, and encode must write them
     * in exactly that order, since the buffer carries no field tags; swapping two lines on one
     * side silently swaps values such as levelSync and doubleBattle.
     */
    public static final class_9139<class_9129, StartBattlePayload> CODEC = new class_9139<>() {
        @Override
        public StartBattlePayload decode(class_9129 buf) {
            int level             = buf.readInt();
            int npcEntityId       = buf.readInt();
            boolean maxIVs        = buf.readBoolean();
            boolean allowLegendaries = buf.readBoolean();
            boolean levelSync     = buf.readBoolean();
            boolean doubleBattle  = buf.readBoolean();
            return new StartBattlePayload(level, npcEntityId, maxIVs, allowLegendaries, levelSync, doubleBattle);
        }

        // Writes level and npcEntityId with method_53002 and the four flags with method_52964,
        // mirroring decode's readInt and readBoolean calls one for one.
        @Override
        public void encode(class_9129 buf, StartBattlePayload payload) {
            buf.method_53002(payload.level());
            buf.method_53002(payload.npcEntityId());
            buf.method_52964(payload.maxIVs());
            buf.method_52964(payload.allowLegendaries());
            buf.method_52964(payload.levelSync());
            buf.method_52964(payload.doubleBattle());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
