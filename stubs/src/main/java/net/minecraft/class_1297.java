// Stand-in for Minecraft 1.20.1: class_1297, the base of every entity.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final class_1937 world;

    /**
     * The type argument is ignored here, unlike the game, where the entity stores its type.
     */
    public class_1297(class_1299<?> type, class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public int method_5628() {
        return id;
    }

    public class_1937 method_37908() {
        return world;
    }

    /** Called once per world tick. */
    public void method_5773() {
    }

    public boolean method_5810() {
        return true;
    }
}
