// Stand-in for Minecraft 1.20.1: class_1792, an item.
package net.minecraft;

public record class_1792(String id) {
}
