// Stand-in for Minecraft 1.20.1: class_3218, a server world holding entities and players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();
    private final List<class_3222> players = new ArrayList<>();

    public class_3218() {
        super(false);
    }

    public void method_8649(class_1297 entity) {
        if (entity instanceof class_3222 player) players.add(player);
        else entities.add(entity);
    }

    public List<class_3222> method_18456() {
        return players;
    }

    /** Advances the time by one tick, then ticks every entity. */
    public void tick() {
        time++;
        for (class_1297 entity : List.copyOf(entities)) entity.method_5773();
    }
}
