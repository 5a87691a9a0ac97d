package cn.solbenix.dummy.client;

import cn.solbenix.dummy.TrainingDummyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Client-side live DPS panel. Shows the server-pushed training dummy stats in a small
 * panel at the top-right while the last snapshot is recent enough; once it expires or is
 * cleared, the panel vanishes.
 */
public final class TrainingDummyHud {

    /** Show/hide + poll cadence — every 10 rendered frames. */
    private static final int REFRESH_FRAMES = 10;
    /** How long an entry stays visible after its last-hit timestamp. */
    private static final long HIDE_AFTER_MS = 30_000L;

    private static final int COLOR_TITLE = 0xFFAAAAAA;
    private static final int COLOR_DPS = 0xFF5554FF;
    private static final int COLOR_TOTAL = 0xFFFFFFFF;
    private static final int COLOR_HP = 0xFFFFFF00;
    private static final int COLOR_BG = 0x88000000;

    /**
     * Any DamageKind not assigned below keeps colour 0.
     */
    private static final int[] COLOR_KINDS = new int[TrainingDummyEntity.DamageKind.values().length];

    static {
        // Distinct hues so each source is readable at a glance.
        COLOR_KINDS[TrainingDummyEntity.DamageKind.MAGIC_SPELL.ordinal()] = 0xFFFF55FF; // fuchsia
        COLOR_KINDS[TrainingDummyEntity.DamageKind.VANILLA_MAGIC.ordinal()] = 0xFFBB66FF; // violet
        COLOR_KINDS[TrainingDummyEntity.DamageKind.TRUE_DAMAGE.ordinal()] = 0xFFFFCC00;  // gold
        COLOR_KINDS[TrainingDummyEntity.DamageKind.FIRE.ordinal()] = 0xFFFF6600;         // orange
        COLOR_KINDS[TrainingDummyEntity.DamageKind.EXPLOSION.ordinal()] = 0xFFFF3333;    // red
        COLOR_KINDS[TrainingDummyEntity.DamageKind.PROJECTILE.ordinal()] = 0xFF55FFFF;   // cyan
        COLOR_KINDS[TrainingDummyEntity.DamageKind.PHYSICAL.ordinal()] = 0xFF55FF55;     // green
    }

    /** Breakdown lines at or below this value are hidden. */
    private static final float KIND_EPSILON = 0.05f;

    /**
     * Touched only from render on the render thread, so no synchronisation.
     */
    private static int frameCounter;
    private static DummyStatsClientCache.Entry cached;
    private static boolean visible;

    private TrainingDummyHud() {
    }

    public static void register() {
        HudRenderCallback.EVENT.register(TrainingDummyHud::render);
    }

    /** Fabric calls this on the render thread every frame; we refresh the cache on a ticker. */
    private static void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        // No player, no options, or field_1842 set: draw nothing and leave the counter untouched.
        if (client.field_1724 == null || client.field_1690 == null || client.field_1690.field_1842) {
            return;
        }

        // Throttle: expiry check only every 10 frames, not per-frame.
        if ((++frameCounter % REFRESH_FRAMES) == 0) {
            refresh(client);
        } else if (!visible) {
            return; // nothing to draw yet — avoid per-frame work on the normal path
        }
        // Also guards the case where a refresh just cleared the entry.
        if (!visible || cached == null) {
            return;
        }

        float hp = cached.hp();
        float maxHp = cached.maxHp();

        // Collect the damage kinds worth showing in the breakdown.
        List<TrainingDummyEntity.DamageKind> active = new ArrayList<>();
        for (TrainingDummyEntity.DamageKind kind : TrainingDummyEntity.DamageKind.values()) {
            // Values of 0.05 or less are hidden; 0.06 would still show, as "0.1".
            if (cached.of(kind) > KIND_EPSILON) {
                active.add(kind);
            }
        }

        class_327 textRenderer = client.field_1772;
        final int fontHeight = textRenderer.field_2000;

        // 2 px gap between rows.
        int lineHeight = fontHeight + 2;
        // title + DPS + total5s + N breakdown lines + HP.
        int rows = 3 + active.size() + 1;

        // Right-align the panel so it stays on-screen whatever GUI scale is in effect.
        int screenWidth = client.method_22683().method_4486();

        String title = "训练木桩 · 伤害统计";
        String lineDps = "DPS(20s)  " + fmt(cached.dps());
        String lineTotal = "总伤(5s)  " + fmt(cached.total5s());
        String lineHp = "生命      "
                + String.format(Locale.ROOT, "%.0f / %.0f", hp, maxHp);

        // Width is the widest of the exact strings drawn below, so the background always covers
        // the longest line.
        int panelWidth = textRenderer.method_27525(class_2561.method_43470(title));
        panelWidth = Math.max(panelWidth, textRenderer.method_27525(class_2561.method_43470(lineDps)));
        panelWidth = Math.max(panelWidth, textRenderer.method_27525(class_2561.method_43470(lineTotal)));
        for (TrainingDummyEntity.DamageKind kind : active) {
            panelWidth = Math.max(panelWidth, textRenderer.method_27525(class_2561.method_43470(kindLine(kind))));
        }
        panelWidth = Math.max(panelWidth, textRenderer.method_27525(class_2561.method_43470(lineHp)));
        // Example: screenWidth 400, panelWidth 120 gives text at x 264 and a background from 258
        // to 392: 6 px padding on the left, 8 px on the right.
        int left = screenWidth - panelWidth - 16;
        int top = 20;
        int bgRight = (screenWidth - 8);
        // Bottom edge example: font height 9 gives lineHeight 11, so 6 rows end at 20 + 66 + 2 =
        // 88.
        context.method_25294(left - 6, top - 6, bgRight, top + rows * lineHeight + 2, COLOR_BG);

        int y = top;
        context.method_27535(textRenderer, class_2561.method_43470(title), left, y, COLOR_TITLE);
        y += lineHeight;
        context.method_27535(textRenderer, class_2561.method_43470(lineDps), left, y, COLOR_DPS);
        y += lineHeight;
        context.method_27535(textRenderer, class_2561.method_43470(lineTotal), left, y, COLOR_TOTAL);

        // Total-DPS breakdown, per source, under the headline total.
        for (TrainingDummyEntity.DamageKind kind : active) {
            y += lineHeight;
            context.method_27535(textRenderer, class_2561.method_43470(kindLine(kind)), left, y,
                    COLOR_KINDS[kind.ordinal()]);
        }

        y += lineHeight;
        // Once hp is 0 or below, the HP line switches to the grey title colour.
        context.method_27535(textRenderer, class_2561.method_43470(lineHp), left, y,
                hp > 0 ? COLOR_HP : COLOR_TITLE);
    }

    /** A single "source  X.X" breakdown line. */
    private static String kindLine(TrainingDummyEntity.DamageKind kind) {
        // Reads the static cached entry, so call this only after cached has been checked for null.
        return kind.label + "      " + fmt(cached.of(kind));
    }

    /** Rebuilds {@link #cached}/{@link #visible} — run once per {@link #REFRESH_FRAMES} frames. */
    private static void refresh(class_310 client) {
        if (client.field_1724 == null) {
            cached = null;
            visible = false;
            return;
        }
        // Compares the local wall clock with the entry's timestamp; the result is held until the
        // next refresh.
        DummyStatsClientCache.Entry entry = DummyStatsClientCache.visible(System.currentTimeMillis(), HIDE_AFTER_MS);
        cached = entry;
        visible = entry != null;
    }

    private static String fmt(float value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
