// Stand-in for Minecraft 1.20.1: class_1329, an attribute whose values are held to a range.
package net.minecraft;

public class class_1329 extends class_1320 {
    private double minValue;
    private double maxValue;

    public class_1329(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double clamp(double value) {
        return Math.max(minValue, Math.min(value, maxValue));
    }
}
