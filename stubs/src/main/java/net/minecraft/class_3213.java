// Stand-in for Minecraft's ServerBossBar (class_3213): a boss bar and the players who see it; the
// console host draws the bars the local player sees.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_3213 extends class_1259 {
    private static final List<class_3213> ALL = new ArrayList<>();
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(name, color, style);
        // Every bar is kept for all(), which Minecraft lacks, and none is ever dropped.
        synchronized (ALL) { ALL.add(this); }
    }

    /** every server boss bar made so far */
    public static List<class_3213> all() { synchronized (ALL) { return new ArrayList<>(ALL); } }

    /** addPlayer */ public void method_14088(class_3222 player) { players.add(player); }
    /** removePlayer */ public void method_14089(class_3222 player) { players.remove(player); }
    /** clearPlayers */ public void method_14094() { players.clear(); }
    /** getPlayers */ public List<class_3222> method_14092() { return new ArrayList<>(players); }
}
