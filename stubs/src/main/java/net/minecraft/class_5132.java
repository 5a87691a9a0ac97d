// Stand-in for Minecraft 1.20.1: class_5132, default attribute values and their builder.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * A missing attribute in get throws NullPointerException, not Minecraft's
 * IllegalArgumentException.
 */
public class class_5132 {
    public static class class_5133 {
        private final Map<class_1320, Double> values = new HashMap<>();

        public class_5133 method_26868(class_1320 attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public double get(class_1320 attribute) {
            return values.get(attribute);
        }
    }
}
