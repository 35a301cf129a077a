// Stand-in for the game's own loop: it reads one command a line and shows everything as text on
// standard output; not part of the mod.
package net.minecraft.client.main;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_446;
import net.minecraft.class_4667;

import org.lwjgl.glfw.GLFW;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

/**
 * Drives the client from typed commands instead of the game's window and real-time loop: ticks
 * happen only on request, screens and HUD come out as draw-call text, and input is limited to F
 * keys, clicks and slider values.
 */
public final class Console {
    private static final int TICK_MILLIS = 50;

    private Console() {
    }

    public static void run(class_310 client, BufferedReader input) throws IOException, InterruptedException {
        long stallMillis = TICK_MILLIS;
        String line;
        while ((line = input.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            String argument = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "fps" -> client.setCurrentFps(Integer.parseInt(argument));
                    case "tick" -> {
                        for (int i = Integer.parseInt(argument); i > 0; i--) {
                            // Unlike the game, which after a stall runs the missed ticks back to
                            // back (up to 10 at once), a lag here only lengthens the wait before
                            // the next tick, then goes back to 50 ms.
                            Thread.sleep(stallMillis);
                            stallMillis = TICK_MILLIS;
                            client.tick();
                        }
                    }
                    case "lag" -> stallMillis = Long.parseLong(argument);
                    case "key" -> pressKey(argument);
                    case "hud" -> print(client.renderHud());
                    case "screen" -> print(client.renderScreen());
                    case "open" -> open(client, argument);
                    case "click" -> {
                        class_339 widget = widget(client, argument);
                        if (widget != null) {
                            widget.click();
                        }
                    }
                    case "slide" -> {
                        int split = argument.lastIndexOf(' ');
                        class_339 widget = widget(client, split < 0 ? argument : argument.substring(0, split));
                        if (widget instanceof class_357 slider) {
                            slider.setValue(Double.parseDouble(argument.substring(split + 1)));
                        } else if (widget != null) {
                            System.out.println("Not a slider: " + widget.getMessage());
                        }
                    }
                    case "esc" -> {
                        if (client.field_1755 == null) {
                            System.out.println("No screen is open");
                        } else {
                            client.field_1755.method_25419();
                        }
                    }
                    case "options" -> print(client.field_1690.lines());
                    case "quit" -> {
                        return;
                    }
                    default -> System.out.println("Unknown command: " + words[0]);
                }
            } catch (NumberFormatException e) {
                System.out.println("Not a number: " + line);
            }
        }
    }

    /** F1 to F12, seen by the key bindings at the next tick. */
    private static void pressKey(String name) {
        if (name.matches("F([1-9]|1[0-2])")) {
            class_304.press(GLFW.GLFW_KEY_F1 + Integer.parseInt(name.substring(1)) - 1);
        } else {
            System.out.println("Unknown key: " + name);
        }
    }

    private static void open(class_310 client, String which) {
        switch (which) {
            case "video" -> client.method_1507(new class_446(client.field_1755));
            case "options" -> client.method_1507(new class_4667(client.field_1755, class_2561.method_43470("Options")));
            default -> System.out.println("Unknown screen: " + which);
        }
    }

    /** The current screen's widget whose label starts with the given text. */
    private static class_339 widget(class_310 client, String label) {
        if (client.field_1755 != null) {
            for (class_339 widget : client.field_1755.children()) {
                if (widget.getMessage().startsWith(label)) {
                    return widget;
                }
            }
        }
        System.out.println("No widget labelled: " + label);
        return null;
    }

    private static void print(List<String> lines) {
        lines.forEach(System.out::println);
    }
}
