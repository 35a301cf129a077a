// Stand-in for Minecraft's WorldRenderer (intermediary class_761); not part of the mod.
package net.minecraft;

public class class_761 {
    /** A reload is only shown. */
    public void method_3279() {
        System.out.println("[Game] World renderer reloaded");
    }
}
