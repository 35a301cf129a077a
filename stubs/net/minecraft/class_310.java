// Stand-in for Minecraft's MinecraftClient (intermediary class_310); not part of the mod.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import java.util.List;

public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_761 field_1769 = new class_761();
    public final class_327 field_1772 = new class_327();
    public class_746 field_1724 = new class_746();
    public class_437 field_1755;
    private final class_1041 window = new class_1041(427, 240);
    private int currentFps = 60;

    /** The game creates one client, which method_1551 returns from then on. */
    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public int method_47599() {
        return currentFps;
    }

    /** Sets the FPS that the game reports from now on. */
    public void setCurrentFps(int fps) {
        currentFps = fps;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /** One client tick: the end-of-tick listeners run. */
    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /** One HUD frame: the HUD listeners draw, and their draw calls are returned. */
    public List<String> renderHud() {
        class_332 context = new class_332();
        for (HudRenderCallback listener : HudRenderCallback.EVENT.listeners()) {
            listener.onHudRender(context, new class_9779());
        }
        return context.calls();
    }

    /** Draws the current screen and returns its draw calls. */
    public List<String> renderScreen() {
        class_332 context = new class_332();
        if (field_1755 != null) {
            field_1755.method_25394(context, 0, 0, 0f);
        }
        return context.calls();
    }
}
