// Stand-in for Minecraft 1.20.1: class_3222, a player on the server.
package net.minecraft;

public class class_3222 extends class_1297 {
    /** The client's end of this player's connection; null while disconnected. */
    public class_634 connection;

    public class_3222(class_3218 world) {
        super(null, world);
    }
}
