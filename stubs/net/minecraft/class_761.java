// Stand-in for Minecraft's WorldRenderer (intermediary class_761); not part of the mod.
package net.minecraft;

public class class_761 {
    private int reloads;

    /** A reload is only counted and shown. */
    public void method_3279() {
        reloads++;
        System.out.println("[Game] World renderer reloaded");
    }

    public int reloads() {
        return reloads;
    }
}
