/*
 * A training dummy entity that refills its health and records, for each attacking player, the
 * health each hit actually removed, sorted into a DamageKind. Hits pass from method_5643 through
 * classify into one DummyStats per attacker UUID in the static STATS map. On the server each tick
 * refills health every 20 ticks, publishes this dummy's health to the static viewHp and viewMaxHp,
 * and every 5 ticks sends snapshots through DummyStatsNetworking or clears players idle for 30s of
 * wall time. The map and the health view are static, so all dummies share one record per attacker.
 */
package cn.solbenix.dummy;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1329;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

/**
 * 假人本体：血量 9999、无 AI 目标、不可碰撞，每秒回满血。
 * <p>按攻击者追踪“各类型伤害”：DPS 只看最近 {@link #DPS_WINDOW_TICKS} 的命中，
 * 各类型占比取上一个完整的 {@link #SEGMENT_TICKS} 段。
 */
public class TrainingDummyEntity extends class_1308 {
    /**
     * 9999 lies above the roughly 1024 limit that ensureMaxHealthCapRaised lifts.
     */
    public static final double MAX_HEALTH = 9999.0;
    private static final int REGEN_INTERVAL_TICKS = 20;
    /**
     * 400 ticks is 20s at 20 ticks per second; the same value, divided by 20, caps the DPS
     * divisor.
     */
    public static final int DPS_WINDOW_TICKS = 400;   // 滑动窗口：20s
    /**
     * The segment index is tick / 100, so segments line up with multiples of 100 world ticks, not
     * with the first hit.
     */
    public static final int SEGMENT_TICKS = 100;      // 每 5s 一段显示
    /**
     * Merging compares with the tick of the stored hit, which does not move: hits at 200 and 201
     * merge, but a third at 202 is 2 ticks after 200 and starts a new entry.
     */
    private static final int MERGE_TICKS = 1;         // 相邻 1 tick 内的同类命中合并

    // --- 类型判定 tag / key ---
    private static final class_6862<class_8110> SPELL_POWER_ALL =
        class_6862.method_40092(class_7924.field_42534, new class_2960("spell_power", "all"));
    private static final class_6862<class_8110> IS_FIRE =
        class_6862.method_40092(class_7924.field_42534, new class_2960("minecraft", "is_fire"));
    private static final class_6862<class_8110> IS_EXPLOSION =
        class_6862.method_40092(class_7924.field_42534, new class_2960("minecraft", "is_explosion"));
    private static final class_6862<class_8110> IS_PROJECTILE =
        class_6862.method_40092(class_7924.field_42534, new class_2960("minecraft", "is_projectile"));
    private static final class_6862<class_8110> BYPASSES_ARMOR =
        class_6862.method_40092(class_7924.field_42534, new class_2960("minecraft", "bypasses_armor"));
    private static final class_6862<class_8110> BYPASSES_RESISTANCE =
        class_6862.method_40092(class_7924.field_42534, new class_2960("minecraft", "bypasses_resistance"));
    private static final class_6862<class_8110> BYPASSES_ENCHANTMENTS =
        class_6862.method_40092(class_7924.field_42534, new class_2960("minecraft", "bypasses_enchantments"));

    private static final class_5321<class_8110> VANILLA_MAGIC_KEY =
        class_5321.method_29179(class_7924.field_42534, new class_2960("minecraft", "magic"));
    private static final class_5321<class_8110> VANILLA_INDIRECT_MAGIC_KEY =
        class_5321.method_29179(class_7924.field_42534, new class_2960("minecraft", "indirect_magic"));
    private static final class_5321<class_8110> WITHER_KEY =
        class_5321.method_29179(class_7924.field_42534, new class_2960("minecraft", "wither"));
    private static final class_5321<class_8110> DRAGON_BREATH_KEY =
        class_5321.method_29179(class_7924.field_42534, new class_2960("minecraft", "dragon_breath"));
    private static final class_5321<class_8110> SONIC_BOOM_KEY =
        class_5321.method_29179(class_7924.field_42534, new class_2960("minecraft", "sonic_boom"));

    /**
     * Ordinals index the per-kind arrays and fix the packet order; label is the display text.
     */
    public enum DamageKind {
        MAGIC_SPELL("法术"),
        VANILLA_MAGIC("魔法"),
        TRUE_DAMAGE("真伤"),
        FIRE("火焰"),
        EXPLOSION("爆炸"),
        PROJECTILE("远程"),
        PHYSICAL("物理");

        public final String label;
        DamageKind(String label) { this.label = label; }
    }

    /** 按攻击者 UUID 的伤害统计：20s 事件窗口(算DPS) + 上一个 5s 段(总量·占比) */
    private static final Map<UUID, DummyStats> STATS = new ConcurrentHashMap<>();

    // —— 随统计下发给客户端的假人血量快照（最近一次 tick 的假人） —— //
    public static volatile float viewHp = (float) MAX_HEALTH;
    /**
     * Every dummy overwrites both fields on each server tick, so with several dummies the last one
     * to tick wins.
     */
    public static volatile float viewMaxHp = (float) MAX_HEALTH;

    /**
     * Set before the search is tried, so a failed or unmatched search is never repeated.
     */
    private static boolean maxHealthCapRaised;

    /** 服务端统计同步节流(tick)：每隔这么多 tick 才向对应玩家发一次 */
    private static final int SYNC_INTERVAL_TICKS = 5;
    /** 攻击者墙钟 30s 未再造成伤害后停止推送并清空其统计 */
    public static final long HUD_IDLE_HIDE_MILLIS = 30_000L;

    public TrainingDummyEntity(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.method_5971();
    }

    /**
     * 一次性通过反射把原版最大生命值属性约 1024 的上限改为 99999。
     */
    public static void ensureMaxHealthCapRaised() {
        if (maxHealthCapRaised) return;
        maxHealthCapRaised = true;
        try {
            // Only runs when the attribute is a class_1329; otherwise the limit is left as it was.
            if (class_5134.field_23716 instanceof class_1329 clamped) {
                for (Field field : class_1329.class.getDeclaredFields()) {
                    if (field.getType() == double.class) {
                        field.setAccessible(true);
                        double value = field.getDouble(clamped);
                        // Picks the first double field whose value lies between 1023 and 1025, so
                        // other double fields are left alone; any exception is swallowed and the
                        // limit stays unchanged.
                        if (value >= 1023.0D && value <= 1025.0D) {
                            field.setDouble(clamped, 99999.0D);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, MAX_HEALTH)
            .method_26868(class_5134.field_23719, 0.0)
            .method_26868(class_5134.field_23718, 1.0)
            .method_26868(class_5134.field_23721, 0.0);
    }

    /** 该攻击者是否有对假人的伤害记录 */
    public static boolean hasStats(UUID attackerUuid) {
        // True even for a stale record; the sync uses this to find idle players who still need a
        // clear.
        return STATS.containsKey(attackerUuid);
    }

    /**
     * Null when there is no record, which sendTo turns into a clear packet.
     */
    public static DummyStats.Snapshot snapshotOf(UUID attackerUuid) {
        DummyStats s = STATS.get(attackerUuid);
        return s == null ? null : s.snapshot();
    }

    public static void forget(UUID attackerUuid) {
        STATS.remove(attackerUuid);
    }

    /** 该攻击者最近 {@code withinMillis} 内是否打过假人 */
    public static boolean hasRecentDamage(UUID attackerUuid, long nowMillis, long withinMillis) {
        DummyStats s = STATS.get(attackerUuid);
        // The bound is inclusive: last at 70000 ms and now at 100000 ms with a 30000 ms limit
        // still counts as recent.
        return s != null && nowMillis - s.lastWallTime <= withinMillis;
    }

    /** 该攻击者对假人的上次受击服务器墙钟时间(ms)；没有则 0。 */
    public static long lastDamageWallTime(UUID attackerUuid) {
        DummyStats s = STATS.get(attackerUuid);
        return s == null ? 0L : s.lastWallTime;
    }

    protected void method_5959() {
        // 无 AI 目标
    }

    public boolean method_5947() {
        return true;
    }

    public boolean method_5810() {
        return false;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Runs only when field_9236 is false, the same side that syncs stats; health goes back to
        // max on world ticks divisible by 20, and only if it has dropped.
        if (!this.method_37908().field_9236 && this.method_37908().method_8510() % REGEN_INTERVAL_TICKS == 0) {
            if (this.method_6032() < this.method_6063()) {
                this.method_6033(this.method_6063());
            }
        }
        if (!this.method_37908().field_9236) {
            viewHp = this.method_6032();
            viewMaxHp = this.method_6063();
            syncStatsToPlayers();
        }
    }

    /** 服务端：每 5 tick 把最新统计快照推给 30s 内打过假人的玩家；其余有记录的玩家通知清空并丢弃记录。 */
    private void syncStatsToPlayers() {
        // Needs the server world for its player list.
        if (!(this.method_37908() instanceof class_3218 sw)) return;
        // Each dummy calls this on its own tick, so with several dummies a player gets one packet
        // per dummy on every fifth tick.
        if (sw.method_8510() % SYNC_INTERVAL_TICKS != 0) return;
        // Wall clock rather than ticks, so the 30s idle limit counts real time even if the server
        // lags.
        long now = System.currentTimeMillis();
        // Only players in this dummy's world are visited; records of players elsewhere are not
        // sent or cleared here.
        for (class_3222 p : sw.method_18456()) {
            if (hasRecentDamage(p.method_5667(), now, HUD_IDLE_HIDE_MILLIS)) {
                DummyStatsNetworking.sendTo(p);
            } else if (hasStats(p.method_5667())) {
                // Forgetting right after the clear makes hasStats false on the next pass, so the
                // clear is sent once.
                DummyStatsNetworking.sendClear(p); // 刚空闲：通知清空并丢弃
                forget(p.method_5667());
            }
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Health is read before and after so the record holds what was really removed: 9999 before
        // and 9990 after records 9, whatever amount was requested.
        float before = this.method_6032();
        boolean damaged = super.method_5643(source, amount);
        // Credited only when the source's method_5529 entity is a player.
        if (damaged && source.method_5529() instanceof class_3222 player) {
            float actual = before - this.method_6032();
            // Hits that removed no health, such as fully absorbed ones, are not recorded.
            if (actual > 0f) {
                STATS.computeIfAbsent(player.method_5667(), uuid -> new DummyStats())
                        .record(this.method_37908().method_8510(), actual, classify(source));
            }
        }
        return damaged;
    }

    /** 按伤害类型标签定类（法术 / 魔法 / 火焰 / 爆炸 / 远程 / 真伤），其余为物理 */
    private static DamageKind classify(class_1282 source) {
        // Check order sets priority: spell tag first, then vanilla magic, fire, explosion,
        // projectile. A burning projectile counts as FIRE, and an armor-bypassing explosion stays
        // EXPLOSION because true damage is tested last.
        if (source.method_48789(SPELL_POWER_ALL)) return DamageKind.MAGIC_SPELL;
        if (source.method_49708(VANILLA_MAGIC_KEY) || source.method_49708(VANILLA_INDIRECT_MAGIC_KEY)) return DamageKind.VANILLA_MAGIC;
        if (source.method_48789(IS_FIRE)) return DamageKind.FIRE;
        if (source.method_48789(IS_EXPLOSION)) return DamageKind.EXPLOSION;
        if (source.method_48789(IS_PROJECTILE)) return DamageKind.PROJECTILE;
        if (isTrueDamage(source)) return DamageKind.TRUE_DAMAGE;
        return DamageKind.PHYSICAL;
    }

    private static boolean isTrueDamage(class_1282 source) {
        // True damage needs bypasses_armor plus either another bypass tag or one of the wither,
        // dragon breath or sonic boom keys.
        if (!source.method_48789(BYPASSES_ARMOR)) return false;
        if (source.method_48789(BYPASSES_RESISTANCE) || source.method_48789(BYPASSES_ENCHANTMENTS)) return true;
        return source.method_49708(WITHER_KEY)
            || source.method_49708(DRAGON_BREATH_KEY)
            || source.method_49708(SONIC_BOOM_KEY);
    }

    /**
     * 单个攻击者对假人的统计（按 tick 过期）。
     * 录伤：开新段前刷新“前 5s”快照 → 追加到当前段。DPS 来自 20s 事件窗口(按实际持续时间归一)。
     */
    public static final class DummyStats {
        /**
         * Tick and kind are fixed; amount grows when a later hit is merged in.
         */
        private static final class Hit {
            final long tick; final DamageKind kind; float amount;
            Hit(long tick, float amount, DamageKind kind) { this.tick = tick; this.amount = amount; this.kind = kind; }
        }

        /**
         * Ordered by the tick passed to record, so pruning from the front drops the oldest hits
         * first.
         */
        private final ArrayDeque<Hit> hits = new ArrayDeque<>();
        /** 该攻击者上次对假人造成伤害的服务器墙钟时间(ms，System.currentTimeMillis)。 */
        public volatile long lastWallTime;
        /**
         * The DPS window ends at the latest hit, not the current tick, and DPS is only recomputed
         * in record, so it stays frozen at its last value once hitting stops.
         */
        private long latestTick;
        /**
         * -1 means no segment yet, so the first hit does not publish an empty segment.
         */
        private long segmentIndex = -1;
        private final float[] segCur = new float[DamageKind.values().length];
        /**
         * Replaced with a fresh copy instead of written in place, so a snapshot never sees a
         * half-updated segment.
         */
        private volatile float[] displaySeg = new float[DamageKind.values().length];
        private volatile float cachedDps;

        synchronized void record(long tick, float amount, DamageKind kind) {
            lastWallTime = System.currentTimeMillis();
            latestTick = tick;
            Hit last = hits.peekLast();
            if (last != null && tick - last.tick <= MERGE_TICKS && last.kind == kind) {
                last.amount += amount;
            } else {
                hits.addLast(new Hit(tick, amount, kind));
            }
            // Tick 1234 gives segment 12; a next hit at 1301 moves to 13 and publishes the 1200 to
            // 1299 totals. After a gap of several segments the display keeps the last segment that
            // had hits, and it only rolls when a hit arrives.
            long seg = tick / SEGMENT_TICKS;
            if (seg != segmentIndex) {
                if (segmentIndex >= 0) displaySeg = segCur.clone();
                segmentIndex = seg;
                Arrays.fill(segCur, 0f);
            }
            segCur[kind.ordinal()] += amount;
            recomputeDpsLocked();
        }

        /** 剪掉 20s 之外的事件，按实际跨度归一(分母封顶 20s)。 */
        private void recomputeDpsLocked() {
            long cutoff = latestTick - DPS_WINDOW_TICKS;
            while (!hits.isEmpty() && hits.peekFirst().tick < cutoff) hits.removeFirst();
            if (hits.isEmpty()) { cachedDps = 0f; return; }
            long oldest = hits.peekFirst().tick;
            // Example: hits of 100 each at ticks 1000, 1050 and 1100 give a 5s span and 60 DPS,
            // while a lone hit of 50 divides by 1s. After pruning the span is at most 20s, so the
            // 20s cap in the divisor below never changes it.
            float spanSeconds = Math.max(1f, (latestTick - oldest) / 20f);          // 至少 1s，避免瞬时爆表
            float sum = 0f;
            for (Hit h : hits) sum += h.amount;
            cachedDps = sum / Math.min(DPS_WINDOW_TICKS / 20f, spanSeconds);        // 上限 20s 窗口
        }

        public Snapshot snapshot() {
            float dps; float[] perKind;
            synchronized (this) {
                dps = cachedDps;
                // Copied under the lock so dps and per-kind values come from the same moment; the
                // total is summed outside it.
                perKind = displaySeg.clone();
            }
            float total = 0f;
            for (float v : perKind) total += v;
            return new Snapshot(dps, total, perKind);
        }

        /**
         * total5s is the sum of perKind5s, and all values stay zero until a first segment is
         * complete.
         */
        public record Snapshot(float dps, float total5s, float[] perKind5s) {
            public float of(DamageKind kind) { return perKind5s[kind.ordinal()]; }
        }
    }
}
