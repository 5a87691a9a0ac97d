// Stand-in for Minecraft 1.20.1: class_315, the game options.
package net.minecraft;

public class class_315 {
    /** The HUD is hidden (F1). */
    public boolean field_1842;
}
