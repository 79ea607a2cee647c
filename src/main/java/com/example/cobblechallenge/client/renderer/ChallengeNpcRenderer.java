/*
 * Chooses the texture for each challenge NPC from its state, checked in a fixed order: the master
 * flag first, then the fixed level. A level of zero or below gives the default skin, a level that
 * is a key of the level map gives that skin, and any other positive level takes the skin of the
 * nearest key.
 */
package com.example.cobblechallenge.client.renderer;

import com.example.cobblechallenge.entity.ChallengeNpcEntity;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

/**
 * Picks the challenge NPC skin: the master skin, a per-level skin,
 * or the default skin when no level is fixed.
 */
public class ChallengeNpcRenderer extends class_927<ChallengeNpcEntity, class_591<ChallengeNpcEntity>> {

    private static final String MOD = "cobble_challenge";

    private static final class_2960 DEFAULT_SKIN = class_2960.method_60655(MOD, "textures/entity/challenge_npc.png");

    /**
     * Keys are the ten multiples of 10 from 10 to 100, the same levels the spawn command accepts.
     */
    private static final Map<Integer, class_2960> LEVEL_SKINS = Map.of(
            10, class_2960.method_60655(MOD, "textures/npcs/scout_theo/scout_theo.png"),
            20, class_2960.method_60655(MOD, "textures/npcs/cadet_mira/cadet_mira.png"),
            30, class_2960.method_60655(MOD, "textures/npcs/ranger_luna/ranger_luna.png"),
            40, class_2960.method_60655(MOD, "textures/npcs/ace_kai/ace_kai.png"),
            50, class_2960.method_60655(MOD, "textures/npcs/veteran_blaze/veteran_blaze.png"),
            60, class_2960.method_60655(MOD, "textures/npcs/elite_serene/elite_serene.png"),
            70, class_2960.method_60655(MOD, "textures/npcs/master_seth/master_seth.png"),
            80, class_2960.method_60655(MOD, "textures/npcs/champion_echo/champion_echo.png"),
            90, class_2960.method_60655(MOD, "textures/npcs/grand_atlas/grand_atlas.png"),
            100, class_2960.method_60655(MOD, "textures/npcs/champion_atlas/champion_atlas.png")
    );

    private static final class_2960 MASTER_SKIN = class_2960.method_60655(MOD, "textures/npcs/master_of_challenges/master.png");

    public ChallengeNpcRenderer(class_5617.class_5618 context) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.5f);
    }

    @Override
    public class_2960 method_3931(ChallengeNpcEntity entity) {
        // Checked before the level, so a master NPC shows the master skin whatever level it has.
        if (entity.isMaster()) {
            return MASTER_SKIN;
        }
        int level = entity.getFixedLevel();
        // A level of 0 means no fixed level; the spawn command leaves it at 0 for an "all levels"
        // NPC.
        if (level <= 0) return DEFAULT_SKIN;

        // Levels outside the keys snap to the closest one, e.g. 150 gives 100's skin (distance
        // 50). A level halfway between two keys, such as 35, is 5 from both 30 and 40, and min
        // then keeps whichever Map.of iterates first.
        class_2960 exact = LEVEL_SKINS.get(level);
        if (exact != null) return exact;

        // Fall back to the skin of the nearest mapped level
        return LEVEL_SKINS.entrySet().stream()
                .min((a, b) -> Integer.compare(Math.abs(a.getKey() - level), Math.abs(b.getKey() - level)))
                .map(Map.Entry::getValue)
                .orElse(DEFAULT_SKIN);
    }
}
