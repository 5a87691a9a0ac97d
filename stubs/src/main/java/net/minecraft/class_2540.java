// Stand-in for Minecraft 1.20.1: class_2540, a packet buffer kept in a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

/**
 * This buffer wraps a ByteBuf instead of extending ByteBuf as the game's packet buffer does.
 */
public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public void writeBoolean(boolean value) {
        buf.writeBoolean(value);
    }

    public void writeFloat(float value) {
        buf.writeFloat(value);
    }

    public void writeLong(long value) {
        buf.writeLong(value);
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public float readFloat() {
        return buf.readFloat();
    }

    public long readLong() {
        return buf.readLong();
    }
}
