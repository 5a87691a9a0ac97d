// Stand-in for Minecraft 1.20.1: class_1802, the items.
package net.minecraft;

public final class class_1802 {
    /** The hay block. */
    public static final class_1792 field_17528 = new class_1792("minecraft:hay_block");
}
