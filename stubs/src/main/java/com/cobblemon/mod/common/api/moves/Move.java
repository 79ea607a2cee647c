// Stand-in for Cobblemon's Move: one known move, by its name (e.g. air_slash); its display name reads
// "Air Slash".
package com.cobblemon.mod.common.api.moves;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public record Move(String getName) {
    public class_5250 getDisplayName() {
        StringBuilder sb = new StringBuilder();
        for (String word : getName.split("_")) sb.append(sb.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return class_2561.method_43470(sb.toString());
    }
}
