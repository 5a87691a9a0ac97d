// Stand-in for Minecraft 1.20.1: class_2960, a namespaced id such as minecraft:magic.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** Parses "namespace:path". */
    public class_2960(String id) {
        this(id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
