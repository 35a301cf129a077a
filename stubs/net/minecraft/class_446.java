// Stand-in for Minecraft's VideoOptionsScreen (intermediary class_446); not part of the mod.
package net.minecraft;

public class class_446 extends class_4667 {
    public class_446(class_437 parent) {
        super(parent, class_2561.method_43470("Video Settings"));
    }
}
