package cn.solbenix.dummy.client;

import cn.solbenix.dummy.DummyStatsNetworking;
import cn.solbenix.dummy.TrainingDummyEntity;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;

/** Client-side mirror of the server-tracked DPS snapshot for the training dummy. */
public final class DummyStatsClientCache {
    /**
     * Written by the packet receiver and read by the HUD on the render thread. Volatile so a
     * reader always sees the latest whole Entry, never a half-published one.
     */
    private static volatile Entry entry;

    /** A snapshot of the tracked dummy stats, unpacked from a server packet. */
    public record Entry(float dps, float total5s, float[] perKind, float hp, float maxHp, long lastWallTime) {
        public float of(TrainingDummyEntity.DamageKind kind) {
            // Indexed by ordinal; the array is sized from DamageKind.values() when the packet is
            // read.
            return perKind[kind.ordinal()];
        }
    }

    private DummyStatsClientCache() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(DummyStatsNetworking.CHANNEL,
                (client, handler, buf, responseSender) -> receive(buf));
    }

    private static void receive(class_2540 buf) {
        if (!buf.readBoolean()) {
            entry = null;
            return;
        }
        float dps = buf.readFloat();
        float total = buf.readFloat();
        // Read order must match the sender exactly: flag, dps, total, one float per DamageKind in
        // ordinal order, hp, maxHp, timestamp. Adding or reordering a kind changes the wire
        // format.
        float[] perKind = new float[TrainingDummyEntity.DamageKind.values().length];
        for (int i = 0; i < perKind.length; i++) {
            perKind[i] = buf.readFloat();
        }
        float hp = buf.readFloat();
        float maxHp = buf.readFloat();
        long lastWallTime = buf.readLong();
        entry = new Entry(dps, total, perKind, hp, maxHp, lastWallTime);
    }

    /** Returns the entry if it should still be shown, or null once it has expired/cleared. */
    public static Entry visible(long nowMillis, long withinMillis) {
        Entry current = entry;
        // A timestamp of zero or less counts as nothing to show.
        if (current == null || current.lastWallTime() <= 0L) {
            return null;
        }
        // Example: last 1000, window 30000: shown at now 31000, hidden from 31001.
        return nowMillis - current.lastWallTime() <= withinMillis ? current : null;
    }

    public static void clear() {
        entry = null;
    }
}
