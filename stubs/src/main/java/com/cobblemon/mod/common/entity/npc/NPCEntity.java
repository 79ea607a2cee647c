// Stand-in for Cobblemon's NPCEntity: a Cobblemon NPC of an NPC class.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_4048;

public class NPCEntity extends class_1314 {
    /** cobblemon:npc */
    public static final class_1299<NPCEntity> TYPE = new class_1299<>(NPCEntity::new, class_1311.field_6294, class_4048.method_18385(0.6f, 1.8f));

    private NPCClass npc;

    public NPCEntity(class_1299<? extends NPCEntity> type, class_1937 world) {
        super(type, world);
    }

    public NPCClass getNpc() { return npc; }

    public void setNpc(NPCClass npc) {
        this.npc = npc;
        method_5665(npc.getNames());
    }

    @Override
    public void method_5652(class_2487 nbt) {
        // Without a super call, mob data such as health is not written, unlike Cobblemon's NPC
        // entity.
        if (npc != null) nbt.method_10582("NPCClass", npc.getId().toString());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        if (nbt.method_10545("NPCClass")) npc = NPCClasses.getByIdentifier(class_2960.method_60654(nbt.method_10558("NPCClass")));
    }
}
