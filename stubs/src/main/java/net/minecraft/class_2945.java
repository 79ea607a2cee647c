// Stand-in for Minecraft's DataTracker (class_2945): an entity's tracked fields, declared once per
// class and given their starting values by the entity's initDataTracker.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();
    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) { this.values = values; }

    /** registerData(Class, TrackedDataHandler): ids follow the declaration order, after the ids of the
     * entity's superclasses */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        int base = 0;
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
            if (COUNTS.containsKey(c)) { base = COUNTS.get(c); break; }
        }
        // Ids have no upper limit here; Minecraft throws for an id above 254.
        int id = COUNTS.merge(owner, base + 1, (old, one) -> old + 1) - 1;
        return new class_2940<>(id, handler);
    }

    /** get(TrackedData) */
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("Unknown tracked data " + data.id());
        return (T) values.get(data);
    }

    /** set(TrackedData, value) */
    public <T> void method_12778(class_2940<T> data, T value) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("Unknown tracked data " + data.id());
        values.put(data, value);
    }

    /** DataTracker.Builder */
    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        /** add(TrackedData, initial value) */
        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            if (values.containsKey(data)) throw new IllegalArgumentException("Duplicate tracked data " + data.id());
            values.put(data, value);
            return this;
        }

        /** build() */
        public class_2945 method_56914() { return new class_2945(values); }
    }
}
