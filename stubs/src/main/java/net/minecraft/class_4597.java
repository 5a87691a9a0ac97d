// Stand-in for Minecraft 1.20.1: class_4597, where rendered vertices go.
package net.minecraft;

public interface class_4597 {
}
