// Stand-in for Minecraft 1.20.1: class_1937, a world with its time.
package net.minecraft;

public abstract class class_1937 {
    /** True on the client side. */
    public final boolean field_9236;
    protected long time;

    protected class_1937(boolean client) {
        this.field_9236 = client;
    }

    public long method_8510() {
        return time;
    }
}
