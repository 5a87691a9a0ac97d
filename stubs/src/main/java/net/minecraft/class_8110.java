// Stand-in for Minecraft 1.20.1: class_8110, a damage type.
package net.minecraft;

public class class_8110 {
}
