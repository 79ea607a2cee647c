// Stand-in for Cobblemon's Move: one known move; its display name is the translatable
// cobblemon.move.<name>.
package com.cobblemon.mod.common.api.moves;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public record Move(String getName) {
    public class_5250 getDisplayName() { return class_2561.method_43471("cobblemon.move." + getName); }
}
