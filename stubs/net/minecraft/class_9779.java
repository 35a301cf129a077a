// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779); not part of the mod.
package net.minecraft;

public class class_9779 {
}
