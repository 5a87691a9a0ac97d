// Stand-in for Minecraft 1.20.1: class_1282, a damage source of a type, its tags and an attacker.
package net.minecraft;

import java.util.Set;

public class class_1282 {
    private final class_5321<class_8110> type;
    private final Set<class_6862<class_8110>> tags;
    private final class_1297 attacker;

    public class_1282(class_5321<class_8110> type, Set<class_6862<class_8110>> tags, class_1297 attacker) {
        this.type = type;
        this.tags = tags;
        this.attacker = attacker;
    }

    public boolean method_48789(class_6862<class_8110> tag) {
        return tags.contains(tag);
    }

    public boolean method_49708(class_5321<class_8110> key) {
        return type.equals(key);
    }

    public class_1297 method_5529() {
        return attacker;
    }
}
