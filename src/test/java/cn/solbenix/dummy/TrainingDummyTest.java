/*
 * Boots the mod once through ModLoader.start, which reads fabric.mod.json as the game does. Each
 * test then drives a new world, player and training dummy through ticks and damage sources. The
 * tests check registration, health refill, damage statistics, pushes to the client cache, the HUD
 * panel and the renderer. The helpers build on each other: connectAndPush is connectAndHit plus
 * ticking to time 5, and connectAndHit sets the connection, adds the player to the world and makes
 * it the client player before the hit. TrainingDummyEntity keeps stats in a static map keyed by
 * player UUID, and DummyStatsClientCache is static as well; each test's new random UUID keeps
 * stats apart, but the cache has to be cleared where a test expects it empty. The last three tests
 * feed ticks to DummyStats directly, with no world.
 */
package cn.solbenix.dummy;

import static net.minecraft.ExampleHost.hudFrame;
import static net.minecraft.ExampleHost.source;
import static org.junit.jupiter.api.Assertions.*;

import cn.solbenix.dummy.TrainingDummyEntity.DamageKind;
import cn.solbenix.dummy.TrainingDummyEntity.DummyStats;
import cn.solbenix.dummy.client.DummyStatsClientCache;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.ModLoader;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Starts the mod through fabric.mod.json as the game does, then runs each job. */
class TrainingDummyTest {
    /**
     * JUnit builds a new instance for each test after start() has registered the entity type, so
     * every test gets its own world, player and dummy; the constructor adds the dummy to the
     * world.
     */
    private final class_3218 world = new class_3218();
    private final class_3222 player = new class_3222(world);
    private final TrainingDummyEntity dummy =
        (TrainingDummyEntity) class_7923.field_41177.get(new class_2960("dummy_mod:training_dummy")).method_5883(world);

    @BeforeAll
    static void start() throws Exception {
        ModLoader.start();
    }

    TrainingDummyTest() {
        world.method_8649(dummy);
    }

    /**
     * Ticks until world time reaches the target and does nothing if it is already there, so calls
     * only move forward: tickTo(60) then tickTo(100) adds 40 ticks.
     */
    private void tickTo(long time) {
        while (world.method_8510() < time) world.tick();
    }

    /** Connects the player and hits the dummy for 40 fire damage. */
    private void connectAndHit() {
        // ServerPlayNetworking.send throws for a player whose connection is null, so this must be
        // set before any push can reach the client.
        player.connection = new class_634();
        world.method_8649(player);
        class_310.method_1551().field_1724 = player;
        dummy.method_5643(source("minecraft:in_fire", player, "minecraft:is_fire"), 40);
    }

    /** Connects the player, hits the dummy and ticks to the first push. */
    private void connectAndPush() {
        connectAndHit();
        // Time 5 is the first push after the hit at time 0.
        tickTo(5);
    }

    @Test
    void startRegistersEntityRendererReceiverAndHud() {
        // The one-string id with a colon and the namespace-path pair must resolve to the same
        // registered type.
        assertSame(ModEntities.TRAINING_DUMMY, class_7923.field_41177.get(new class_2960("dummy_mod", "training_dummy")));
        assertNotNull(EntityRendererRegistry.get(ModEntities.TRAINING_DUMMY));
        assertTrue(ClientPlayNetworking.RECEIVERS.containsKey(DummyStatsNetworking.CHANNEL));
        // Exactly one listener each holds because ModLoader.start runs the entrypoints only on its
        // first call, however many tests there are.
        assertEquals(1, HudRenderCallback.EVENT.listeners().size());
        assertEquals(1, ClientPlayConnectionEvents.DISCONNECT.listeners().size());
    }

    @Test
    void dummyHas9999HealthAndRefillsOnTheNext20thTick() {
        assertEquals(9999f, dummy.method_6063());
        // A hit with no attacker still applies: 9999 - 100 = 9899.
        assertTrue(dummy.method_5643(source("minecraft:generic", null), 100));
        assertEquals(9899f, dummy.method_6032());
        // Health stays lowered through time 19 and is full again once time reaches 20.
        tickTo(19);
        assertEquals(9899f, dummy.method_6032());
        tickTo(20);
        assertEquals(9999f, dummy.method_6032());
    }

    @Test
    void playerHitsGiveDpsAndBreakdownOthersAreNotCounted() {
        dummy.method_5643(source("minecraft:in_fire", player, "minecraft:is_fire"), 40);
        tickTo(60);
        dummy.method_5643(source("minecraft:player_attack", player), 20);
        TrainingDummyEntity other = ModEntities.TRAINING_DUMMY.method_5883(world);
        // The hit from another mob lowers health but creates no stats entry for that attacker's
        // UUID.
        assertTrue(dummy.method_5643(source("minecraft:mob_attack", other), 500));
        assertFalse(TrainingDummyEntity.hasStats(other.method_5667()));
        tickTo(100);
        // This hit at time 100 opens a new 100-tick segment, so the breakdown shows the 0 to 99
        // segment: fire 40 plus physical 20 for a total of 60, and this magic hit is not yet in
        // it.
        dummy.method_5643(source("minecraft:magic", player), 10);
        DummyStats.Snapshot snap = TrainingDummyEntity.snapshotOf(player.method_5667());
        assertEquals(14f, snap.dps(), 1e-4);   // 70 over 5 s
        assertEquals(60f, snap.total5s());
        assertEquals(40f, snap.of(DamageKind.FIRE));
        assertEquals(20f, snap.of(DamageKind.PHYSICAL));
        assertEquals(0f, snap.of(DamageKind.VANILLA_MAGIC));
    }

    @Test
    void pushReachesThePlayerOnTicksDivisibleBy5() {
        // The cache is static and may still hold an entry from an earlier test, so it is emptied
        // first.
        DummyStatsClientCache.clear();
        connectAndHit();
        tickTo(4);
        // No push has reached the client before time 5, even though the hit landed at time 0.
        assertNull(DummyStatsClientCache.visible(System.currentTimeMillis(), 30_000L));
        tickTo(5);
        DummyStatsClientCache.Entry entry = DummyStatsClientCache.visible(System.currentTimeMillis(), 30_000L);
        // A single hit of 40 spans less than a second and is divided by the 1 s minimum, so dps is
        // 40; hp is 9999 - 40.
        assertEquals(40f, entry.dps());
        assertEquals(9959f, entry.hp());
        assertEquals(9999f, entry.maxHp());
        // The client receives the server's wall-clock milliseconds of the last hit, not a tick
        // count.
        assertEquals(TrainingDummyEntity.lastDamageWallTime(player.method_5667()), entry.lastWallTime());
    }

    @Test
    void clientCacheShowsAnEntryFor30sAndDisconnectClearsIt() {
        connectAndPush();
        long last = TrainingDummyEntity.lastDamageWallTime(player.method_5667());
        // The 30 s window is inclusive: the entry is visible at exactly last + 30000 ms and gone
        // one millisecond later.
        assertNotNull(DummyStatsClientCache.visible(last + 30_000L, 30_000L));
        assertNull(DummyStatsClientCache.visible(last + 30_001L, 30_000L));
        // Runs the mod's disconnect listener as the host does; it empties the cache, so even a
        // time inside the window shows nothing.
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(player.connection, class_310.method_1551()));
        assertNull(DummyStatsClientCache.visible(last, 30_000L));
    }

    @Test
    void hudDrawsThePanelAfterAPushAndNothingWhenHidden() {
        connectAndPush();
        // At time 5 no 100-tick segment has ended, so the 5 s total reads 0.0 while DPS already
        // shows 40.0.
        List<String> drawn = hudFrame();
        assertEquals(List.of(
            "fill 285,14 to 419,66 88000000",
            "text 291,20 FFAAAAAA 训练木桩 · 伤害统计",
            "text 291,31 FF5554FF DPS(20s)  40.0",
            "text 291,42 FFFFFFFF 总伤(5s)  0.0",
            "text 291,53 FFFFFF00 生命      9959 / 9999"), drawn);
        // With this client option set the HUD draws nothing; the finally block resets it so later
        // tests that draw the HUD do not inherit it.
        class_310.method_1551().field_1690.field_1842 = true;
        try {
            assertEquals(List.of(), hudFrame());
        } finally {
            class_310.method_1551().field_1690.field_1842 = false;
        }
    }

    @Test
    void rendererDrawsOneHayBlockScaledAndRaised() {
        class_897<TrainingDummyEntity> renderer =
            EntityRendererRegistry.get(ModEntities.TRAINING_DUMMY).create(new class_5617.class_5618());
        class_4587 matrices = new class_4587();
        class_918 items = class_310.method_1551().method_1480();
        // The item renderer's list is cleared first so only the items from this render are
        // counted.
        items.drawn.clear();
        renderer.method_3936(dummy, 0f, 0f, matrices, new class_4597() { }, 0xF000F0);
        assertEquals(new class_2960("minecraft", "textures/block/hay_block_side.png"), renderer.method_3931(dummy));
        assertEquals(1, items.drawn.size());
        class_918.Drawn item = items.drawn.get(0);
        assertEquals(new class_1799(class_1802.field_17528), item.stack());
        assertEquals(class_811.field_4315, item.mode());
        assertEquals(0xF000F0, item.light());
        assertEquals(class_4608.field_21444, item.overlay());
        assertEquals(2f, item.matrix().m00());
        assertEquals(0.5f, item.matrix().m31());   // 0.25 up, scaled by 2
        // Depth 1 after rendering shows that every matrix push made during the render was popped.
        assertEquals(1, matrices.depth());
    }

    @Test
    @SuppressWarnings("unchecked")
    void idlePlayersGetAClearAndLoseTheirStats() throws Exception {
        connectAndPush();
        // Reaches the private static STATS map by reflection and moves the player's last hit back
        // 30001 ms, just past the 30 s limit, without waiting.
        Field stats = TrainingDummyEntity.class.getDeclaredField("STATS");
        stats.setAccessible(true);
        ((Map<UUID, DummyStats>) stats.get(null)).get(player.method_5667()).lastWallTime -= 30_001L;
        // The push at time 10 finds the player idle, drops its stats and sends a clear that
        // empties the client cache.
        tickTo(10);
        assertFalse(TrainingDummyEntity.hasStats(player.method_5667()));
        assertNull(DummyStatsClientCache.visible(System.currentTimeMillis(), 30_000L));
    }

    /** The kind a lone hit is counted under, read from the breakdown once the next segment starts. */
    private static DamageKind kindOf(String type, String... tags) {
        // Each call builds its own test instance, so every classification starts from empty stats
        // for a new player.
        TrainingDummyTest t = new TrainingDummyTest();
        t.dummy.method_5643(source(type, t.player, tags), 1);
        t.tickTo(100);
        // This second hit lands in the open segment, so only the first hit's kind shows in the
        // breakdown.
        t.dummy.method_5643(source("minecraft:generic", t.player), 1);
        DummyStats.Snapshot snap = TrainingDummyEntity.snapshotOf(t.player.method_5667());
        // Takes the first kind in enum order with damage above 0 and throws if none has any.
        return Arrays.stream(DamageKind.values()).filter(k -> snap.of(k) > 0).findFirst().orElseThrow();
    }

    @Test
    void classificationFollowsItsPrecedenceAndTheTrueDamageRule() {
        // These cases prove the order: the spell_power:all tag first, then magic types, fire,
        // explosion, projectile, true damage and physical last. bypasses_armor gives true damage
        // only when no higher kind matches, and never on out_of_world, which stays physical.
        assertEquals(DamageKind.MAGIC_SPELL, kindOf("minecraft:magic", "spell_power:all", "minecraft:is_fire"));
        assertEquals(DamageKind.VANILLA_MAGIC, kindOf("minecraft:indirect_magic", "minecraft:is_fire",
            "minecraft:bypasses_armor", "minecraft:bypasses_resistance"));
        assertEquals(DamageKind.FIRE, kindOf("minecraft:in_fire", "minecraft:is_fire", "minecraft:is_explosion"));
        assertEquals(DamageKind.EXPLOSION, kindOf("minecraft:explosion", "minecraft:is_explosion", "minecraft:is_projectile"));
        assertEquals(DamageKind.PROJECTILE, kindOf("minecraft:arrow", "minecraft:is_projectile",
            "minecraft:bypasses_armor", "minecraft:bypasses_resistance"));
        assertEquals(DamageKind.TRUE_DAMAGE, kindOf("minecraft:generic", "minecraft:bypasses_armor", "minecraft:bypasses_enchantments"));
        assertEquals(DamageKind.TRUE_DAMAGE, kindOf("minecraft:sonic_boom", "minecraft:bypasses_armor"));
        assertEquals(DamageKind.PHYSICAL, kindOf("minecraft:sonic_boom"));
        assertEquals(DamageKind.PHYSICAL, kindOf("minecraft:out_of_world", "minecraft:bypasses_armor"));
    }

    @Test
    void hitsOfOneKindMergeWithinOneTickAndKeepTheFirstTick() {
        // Two hits of one kind in consecutive ticks merge into one entry of 20 kept at tick 0, so
        // at 401 the whole 20 leaves the window and dps is 1 / 1 s.
        DummyStats merged = new DummyStats();
        merged.record(0, 10, DamageKind.FIRE);
        merged.record(1, 10, DamageKind.FIRE);
        merged.record(401, 1, DamageKind.PHYSICAL);   // the window now starts at tick 1
        assertEquals(1f, merged.snapshot().dps());
        // Hits of different kinds stay separate. At 401 only the tick 0 hit of 10 leaves, so 10 +
        // 1 remain over ticks 1 to 401, which is 400 ticks or 20 s, giving 11 / 20.
        DummyStats apart = new DummyStats();
        apart.record(0, 10, DamageKind.FIRE);
        apart.record(1, 10, DamageKind.PHYSICAL);
        apart.record(401, 1, DamageKind.PHYSICAL);
        assertEquals(11f / 20f, apart.snapshot().dps());
    }

    @Test
    void dpsDividesByAtLeast1sAndCountsOnlyTheLast20s() {
        DummyStats stats = new DummyStats();
        // Tick 0 alone gives 100 divided by the 1 s minimum. At 400 both hits are in the 400-tick
        // window: 200 / 20 s = 10. At 401 tick 0 drops out, leaving 200 over one tick, raised to 1
        // s, for 200.
        stats.record(0, 100, DamageKind.PHYSICAL);
        assertEquals(100f, stats.snapshot().dps());
        stats.record(400, 100, DamageKind.FIRE);
        assertEquals(10f, stats.snapshot().dps());
        stats.record(401, 100, DamageKind.PHYSICAL);
        assertEquals(200f, stats.snapshot().dps());
    }

    @Test
    void breakdownSwitchesToTheLastSegmentThatHadHits() {
        DummyStats stats = new DummyStats();
        // Segments are 100 ticks. At 50 no segment has ended, so the total is 0. At 160 segment 0
        // is done, so the total is 10. At 450 segments 2 and 3 had no hits, so the breakdown stays
        // on segment 1: fire 3, physical 5, total 8.
        stats.record(50, 10, DamageKind.FIRE);
        assertEquals(0f, stats.snapshot().total5s());
        stats.record(150, 5, DamageKind.PHYSICAL);
        stats.record(160, 3, DamageKind.FIRE);
        assertEquals(10f, stats.snapshot().total5s());
        stats.record(450, 1, DamageKind.FIRE);
        DummyStats.Snapshot snap = stats.snapshot();
        assertEquals(3f, snap.of(DamageKind.FIRE));
        assertEquals(5f, snap.of(DamageKind.PHYSICAL));
        assertEquals(8f, snap.total5s());
    }
}
