// Stand-in for Minecraft's KeyBinding (intermediary class_304); not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private final int keyCode;
    private int timesPressed;

    public class_304(String id, class_3675.class_307 type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** The game adds a binding to its key list; only listed bindings see presses. */
    public static void register(class_304 binding) {
        REGISTERED.add(binding);
    }

    /** A key press queues one press on every registered binding of that key. */
    public static void press(int keyCode) {
        for (class_304 binding : REGISTERED) {
            if (binding.keyCode == keyCode) {
                binding.timesPressed++;
            }
        }
    }

    /** Takes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
