// Stand-in for Minecraft's TextRenderer (intermediary class_327); not part of the mod.
package net.minecraft;

public class class_327 {
    /** Every character is taken as 6 px wide. */
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
