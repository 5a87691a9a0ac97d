// Stand-in for Minecraft 1.20.1: class_1041, the game window.
package net.minecraft;

public class class_1041 {
    /** 854 px at GUI scale 2. */
    public int scaledWidth = 427;

    public int method_4486() {
        return scaledWidth;
    }
}
