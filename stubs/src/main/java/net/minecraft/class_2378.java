// Stand-in for Minecraft's Registry (class_2378): ids mapped to values, each id registered once.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new LinkedHashMap<>();

    /** register(Registry, Identifier, entry) */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        registry.byId.put(id, entry);
        registry.idOf.put(entry, id);
        return entry;
    }

    /** get(Identifier): null when the id is unknown */
    public T method_10223(class_2960 id) {
        // Null even for items in this stub; Minecraft's item registry returns air for an unknown
        // id.
        return byId.get(id);
    }

    /** containsId(Identifier) */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** getId(value) */
    public class_2960 method_10221(T value) {
        return idOf.get(value);
    }

    /** getIds() */
    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }
}
