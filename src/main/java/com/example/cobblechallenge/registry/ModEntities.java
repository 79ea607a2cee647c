/*
 * Registers two entity types, challenge_npc and draft_npc, in the cobble_challenge namespace. Both
 * are 0.6 by 1.8 in size and use the same class_1311 group. Registration runs in the static
 * initialisers when the class first loads. registerEntities then attaches each type's default
 * attributes, so one call both loads the class and finishes setup.
 */
package com.example.cobblechallenge.registry;

import com.example.cobblechallenge.entity.ChallengeNpcEntity;
import com.example.cobblechallenge.entity.DraftNpcEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {

    public static final class_1299<ChallengeNpcEntity> CHALLENGE_NPC = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("cobble_challenge", "challenge_npc"),
            FabricEntityTypeBuilder.create(class_1311.field_6294, ChallengeNpcEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.8f))
                    .build()
    );

    public static final class_1299<DraftNpcEntity> DRAFT_NPC = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("cobble_challenge", "draft_npc"),
            FabricEntityTypeBuilder.create(class_1311.field_6294, DraftNpcEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 1.8f))
                    .build()
    );

    /**
     * Reading CHALLENGE_NPC here forces both static registrations to complete before their
     * attributes are registered, since field initialisers run in declaration order at class load.
     */
    public static void registerEntities() {
        FabricDefaultAttributeRegistry.register(CHALLENGE_NPC, ChallengeNpcEntity.createMobAttributes());
        FabricDefaultAttributeRegistry.register(DRAFT_NPC, DraftNpcEntity.createMobAttributes());
    }
}
