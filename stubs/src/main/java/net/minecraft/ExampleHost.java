// Example host: stands in for the Minecraft client and its integrated server. It starts the mod
// through the loader stand-in, connects one player and runs the commands typed on standard input.
package net.minecraft;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.ModLoader;

public final class ExampleHost {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void main(String[] args) throws Exception {
        ModLoader.start();
        class_3218 world = new class_3218();
        class_310 client = class_310.method_1551();
        class_3222 player = new class_3222(world);
        player.connection = new class_634();
        world.method_8649(player);
        client.field_1724 = player;
        System.out.println("player " + player.method_5667() + " connected");
        class_1299<?> type = null;
        class_1308 dummy = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "summon" -> {
                        type = class_7923.field_41177.get(new class_2960("dummy_mod:training_dummy"));
                        dummy = (class_1308) type.method_5883(world);
                        world.method_8649(dummy);
                        System.out.println("summoned dummy " + dummy.method_5628() + ", health " + health(dummy));
                    }
                    case "hit" -> {
                        if (dummy == null) throw new IllegalStateException("no dummy summoned");
                        class_1282 source = source(words[1], player, Arrays.copyOfRange(words, 3, words.length));
                        boolean applied = dummy.method_5643(source, Float.parseFloat(words[2]));
                        System.out.println("hit " + (applied ? "applied" : "not applied") + ", health " + health(dummy));
                    }
                    case "tick" -> {
                        // Time moves only through this command, one world tick per loop, and not
                        // 20 ticks a second as on a running game server.
                        for (int i = Integer.parseInt(words[1]); i > 0; i--) world.tick();
                        System.out.println("time " + world.method_8510() + (dummy == null ? "" : ", health " + health(dummy)));
                    }
                    case "sleep" -> Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
                    case "hud" -> {
                        List<String> drawn = hudFrame();
                        if (drawn.isEmpty()) System.out.println("hud: nothing drawn");
                        drawn.forEach(text -> System.out.println("hud: " + text));
                    }
                    case "render" -> {
                        if (dummy == null) throw new IllegalStateException("no dummy summoned");
                        class_897 renderer = EntityRendererRegistry.get(type).create(new class_5617.class_5618());
                        class_4587 matrices = new class_4587();
                        client.method_1480().drawn.clear();
                        renderer.method_3936(dummy, 0f, 0f, matrices, new class_4597() { }, 0xF000F0);
                        System.out.println("texture " + renderer.method_3931(dummy));
                        for (class_918.Drawn item : client.method_1480().drawn) {
                            System.out.print("item " + item.stack().item().id() + " " + item.mode() + " light " + item.light()
                                + " overlay " + item.overlay() + " matrix\n" + item.matrix().toString(new DecimalFormat("0.###")));
                        }
                        System.out.println("matrix stack depth " + matrices.depth());
                    }
                    case "disconnect" -> {
                        for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) {
                            listener.onPlayDisconnect(player.connection, client);
                        }
                        client.field_1724 = null;
                        player.connection = null;
                        world.method_18456().remove(player);
                        System.out.println("player disconnected");
                    }
                    default -> throw new IllegalArgumentException("unknown command");
                }
            } catch (RuntimeException e) {
                System.out.println("error in line '" + line + "': " + e);
            }
        }
    }

    /** A damage source of the given damage type and tags, dealt by the attacker. */
    public static class_1282 source(String type, class_1297 attacker, String... tags) {
        Set<class_6862<class_8110>> tagKeys = new HashSet<>();
        // The tags belong to this one source here, while in the game they belong to the damage
        // type and come from data packs.
        for (String tag : tags) tagKeys.add(class_6862.method_40092(class_7924.field_42534, new class_2960(tag)));
        return new class_1282(class_5321.method_29179(class_7924.field_42534, new class_2960(type)), tagKeys, attacker);
    }

    /** Renders 10 HUD frames and returns what the last one drew. */
    public static List<String> hudFrame() {
        class_332 frame = null;
        for (int i = 0; i < 10; i++) {
            frame = new class_332();
            // Every frame gets tickDelta 0, whereas the game passes the fraction of the tick that
            // has elapsed.
            for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners()) callback.onHudRender(frame, 0f);
        }
        return frame.drawn;
    }

    private static String health(class_1308 entity) {
        return entity.method_6032() + "/" + entity.method_6063();
    }
}
