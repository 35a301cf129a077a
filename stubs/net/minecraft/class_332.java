// Stand-in for Minecraft's DrawContext (intermediary class_332): each draw call is kept as a
// line of text instead of being drawn; not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> calls = new ArrayList<>();

    public List<String> calls() {
        return calls;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        calls.add(String.format("text \"%s\" at %d,%d #%08X%s", text, x, y, color, shadow ? " shadow" : ""));
        return x + renderer.method_1727(text.toString());
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_1727(text.toString()) / 2, y, color, true);
    }

    /** A widget is drawn as its label and bounds. */
    public void widget(class_339 widget) {
        calls.add(String.format("widget \"%s\" at %d,%d size %dx%d", widget.getMessage(),
                widget.x, widget.y, widget.width, widget.height));
    }
}
