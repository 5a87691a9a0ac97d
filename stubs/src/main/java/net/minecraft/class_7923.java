// Stand-in for Minecraft 1.20.1: class_7923, the built-in registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();
}
