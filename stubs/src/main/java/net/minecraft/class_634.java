// Stand-in for Minecraft 1.20.1: class_634, the client's play connection.
package net.minecraft;

public class class_634 {
}
