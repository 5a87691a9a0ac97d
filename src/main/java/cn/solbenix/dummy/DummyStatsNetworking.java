/*
 * Builds a stats packet for one player on the dummy_mod:stats channel and sends it from the
 * server. The packet starts with a boolean: false alone means clear the panel, true is followed by
 * DPS, the 5s total, one float per DamageKind, dummy health and max health, and a long wall time.
 * Both methods send nothing to a player who cannot receive this channel, and the client must read
 * the fields in this same order.
 */
package cn.solbenix.dummy;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * 把<b>服务端</b>维护的假人伤害快照推送到客户端。
 */
public final class DummyStatsNetworking {
    public static final class_2960 CHANNEL = new class_2960("dummy_mod", "stats");

    private DummyStatsNetworking() {}

    /** 向该玩家推送一份统计。无对该玩家的记录时发送“清空”信号。 */
    public static void sendTo(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, CHANNEL)) return;
        TrainingDummyEntity.DummyStats.Snapshot snap =
            TrainingDummyEntity.snapshotOf(player.method_5667());
        class_2540 buf = PacketByteBufs.create();
        // A missing record produces the same lone false that sendClear writes.
        if (snap == null) {
            buf.writeBoolean(false);
            ServerPlayNetworking.send(player, CHANNEL, buf);
            return;
        }
        buf.writeBoolean(true);
        buf.writeFloat(snap.dps());
        buf.writeFloat(snap.total5s());
        // One float per DamageKind in values() order, so adding or reordering an enum constant
        // changes the packet layout on both sides.
        for (TrainingDummyEntity.DamageKind k : TrainingDummyEntity.DamageKind.values()) {
            buf.writeFloat(snap.of(k));
        }
        // These are static values shared by all dummies, so they show whichever dummy ticked last,
        // not necessarily the one this player hit.
        buf.writeFloat(TrainingDummyEntity.viewHp);
        buf.writeFloat(TrainingDummyEntity.viewMaxHp);
        // 附上该玩家最后一次假人伤害的服务器墙钟时间
        buf.writeLong(TrainingDummyEntity.lastDamageWallTime(player.method_5667()));
        ServerPlayNetworking.send(player, CHANNEL, buf);
    }

    /** 显式告知客户端清空该玩家的面板。 */
    public static void sendClear(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, CHANNEL)) return;
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(false);
        ServerPlayNetworking.send(player, CHANNEL, buf);
    }
}
