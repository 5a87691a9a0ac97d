// Stand-in for Minecraft 1.20.1: class_1320, an entity attribute.
package net.minecraft;

public class class_1320 {
}
