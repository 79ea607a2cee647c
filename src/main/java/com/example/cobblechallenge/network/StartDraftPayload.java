/*
 * Network payload, id cobble_challenge:start_draft, carrying a round number and the species
 * options offered in it. The record codec writes the round and then the options list. Each option
 * goes through DraftOption's hand-written codec, whose encode and decode must read and write
 * fields in the same order.
 */
package com.example.cobblechallenge.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record StartDraftPayload(int round, List<DraftOption> options) implements class_8710 {
    public static final class_8710.class_9154<StartDraftPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "start_draft"));
    
    /**
     * Writes round first, then the options. The element codec is DraftOption.CODEC wrapped by
     * method_56433 with method_56363, so the options are decoded back in the order they were
     * written.
     */
    public static final class_9139<ByteBuf, StartDraftPayload> CODEC = class_9139.method_56435(
        class_9135.field_48550, StartDraftPayload::round,
        DraftOption.CODEC.method_56433(class_9135.method_56363()), StartDraftPayload::options,
        StartDraftPayload::new
    );

    /**
     * Returns the shared ID so this payload resolves to its registered type and CODEC.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public record DraftOption(
            String speciesName, 
            String speciesTranslationKey,
            String type1, 
            String type2, 
            int hp, int atk, int def, int spa, int spd, int spe,
            List<String> moves
    ) {
        /**
         * Field order on the wire is speciesName, speciesTranslationKey, type1, type2, then hp,
         * atk, def, spa, spd, spe, then the moves list. Adding or reordering a component means
         * changing encode and decode together; otherwise every later field is read from the wrong
         * bytes.
         */
        public static final class_9139<ByteBuf, DraftOption> CODEC = new class_9139<>() {
            @Override
            public void encode(ByteBuf buf, DraftOption value) {
                class_9135.field_48554.encode(buf, value.speciesName);
                class_9135.field_48554.encode(buf, value.speciesTranslationKey);
                class_9135.field_48554.encode(buf, value.type1);
                class_9135.field_48554.encode(buf, value.type2);
                class_9135.field_48550.encode(buf, value.hp);
                class_9135.field_48550.encode(buf, value.atk);
                class_9135.field_48550.encode(buf, value.def);
                class_9135.field_48550.encode(buf, value.spa);
                class_9135.field_48550.encode(buf, value.spd);
                class_9135.field_48550.encode(buf, value.spe);
                class_9135.field_48554.method_56433(class_9135.method_56363()).encode(buf, value.moves);
            }

            @Override
            public DraftOption decode(ByteBuf buf) {
                // Arguments are evaluated left to right, so each decode call consumes the next
                // field in exactly the order encode wrote them.
                return new DraftOption(
                    class_9135.field_48554.decode(buf),
                    class_9135.field_48554.decode(buf),
                    class_9135.field_48554.decode(buf),
                    class_9135.field_48554.decode(buf),
                    class_9135.field_48550.decode(buf),
                    class_9135.field_48550.decode(buf),
                    class_9135.field_48550.decode(buf),
                    class_9135.field_48550.decode(buf),
                    class_9135.field_48550.decode(buf),
                    class_9135.field_48550.decode(buf),
                    class_9135.field_48554.method_56433(class_9135.method_56363()).decode(buf)
                );
            }
        };
    }
}
