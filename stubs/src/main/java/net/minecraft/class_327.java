// Stand-in for Minecraft 1.20.1: class_327, the text renderer; ASCII glyphs 6 px wide, others 9.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_27525(class_2561 text) {
        return text.string().codePoints().map(c -> c < 0x80 ? 6 : 9).sum();
    }
}
