// Stand-in for Minecraft 1.20.1: class_310, the game client.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    /** The client's player; null while not connected. */
    public class_1297 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final class_918 itemRenderer = new class_918();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }
}
