// Stand-in for Minecraft 1.20.1: class_5134, the generic entity attributes.
package net.minecraft;

public final class class_5134 {
    /** Max health. */
    public static final class_1320 field_23716 = new class_1329(1.0, 1024.0);
    /** Movement speed. */
    public static final class_1320 field_23719 = new class_1329(0.0, 1024.0);
    /** Knockback resistance. */
    public static final class_1320 field_23718 = new class_1329(0.0, 1.0);
    /** Attack damage. */
    public static final class_1320 field_23721 = new class_1329(0.0, 2048.0);
}
