// Stand-in for Minecraft's InputUtil (intermediary class_3675); not part of the mod.
package net.minecraft;

public class class_3675 {
    /** The kind of input a key code belongs to: field_1668 is the keyboard's key symbols. */
    public enum class_307 {
        field_1668
    }
}
