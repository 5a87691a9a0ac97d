// Stand-in for Minecraft 1.20.1: class_811, how an item model is placed.
package net.minecraft;

public enum class_811 {
    field_4315
}
