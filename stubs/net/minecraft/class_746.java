// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746); not part of the mod.
package net.minecraft;

public class class_746 {
    /** Shows the message in chat, or in the action bar when actionBar is true. */
    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println((actionBar ? "[Action bar] " : "[Chat] ") + message);
    }
}
