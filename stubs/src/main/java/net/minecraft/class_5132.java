// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): the base attribute values an
// entity type starts with.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> values;

    private class_5132(Map<class_6880<class_1320>, Double> values) { this.values = values; }

    /** DefaultAttributeContainer.Builder */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> values = new LinkedHashMap<>();

        /** add(attribute, base value) */
        public class_5133 method_26868(class_6880<class_1320> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /** build() */
        public class_5132 method_26866() { return new class_5132(new LinkedHashMap<>(values)); }
    }
}
