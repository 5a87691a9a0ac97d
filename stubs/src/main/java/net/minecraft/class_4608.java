// Stand-in for Minecraft 1.20.1: class_4608, the overlay texture.
package net.minecraft;

public final class class_4608 {
    /** No overlay: u 0, v 10. */
    public static final int field_21444 = 10 << 16;
}
