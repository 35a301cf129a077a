// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746); not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 {
    private final List<String> messages = new ArrayList<>();

    /** Shows the message in chat, or in the action bar when actionBar is true, and keeps it. */
    public void method_7353(class_2561 message, boolean actionBar) {
        String line = (actionBar ? "[Action bar] " : "[Chat] ") + message;
        messages.add(line);
        System.out.println(line);
    }

    public List<String> messages() {
        return messages;
    }
}
