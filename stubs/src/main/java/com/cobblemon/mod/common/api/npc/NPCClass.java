// Stand-in for Cobblemon's NPCClass: a kind of Cobblemon NPC, read from data/<ns>/npcs/<name>.json.
package com.cobblemon.mod.common.api.npc;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class NPCClass {
    private final class_2960 id;
    private final class_2561 names;

    public NPCClass(class_2960 id, class_2561 names) {
        this.id = id;
        this.names = names;
    }

    public class_2960 getId() { return id; }

    /** the name an NPC of this class gets */
    public class_2561 getNames() { return names; }

    @Override public String toString() { return id.toString(); }
}
