package com.prisavia;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HUDRendererTest {
    private final class_310 client = new class_310();
    private final ConfigManager config = new ConfigManager();
    private final FPSMonitor monitor = new FPSMonitor();
    private final PerformanceController controller = new PerformanceController(config, monitor);
    private final HUDRenderer hud = new HUDRenderer(config, monitor, controller);

    private List<String> frame(int fps) {
        client.setCurrentFps(fps);
        for (int i = 0; i < 10; i++) {
            monitor.tick();
        }
        class_332 context = new class_332();
        hud.render(context, new class_9779());
        return context.calls();
    }

    @Test
    void fpsLineIsColouredByBand() {
        assertTrue(frame(90).get(1).endsWith("#FF80FFB0 shadow"));
        assertTrue(frame(89).get(1).endsWith("#FF55FF55 shadow"));
        assertTrue(frame(35).get(1).endsWith("#FFFFFF55 shadow"));
        assertTrue(frame(34).get(1).endsWith("#FFFF5555 shadow"));
    }

    @Test
    void plainHudHasTwoLinesAndStageColour() {
        config.setDetailedHudEnabled(false);
        config.setLagWarningsEnabled(false);
        controller.toggleMaxMode();

        List<String> calls = frame(60);

        assertEquals(List.of("fill 2,2 to 130,34 #80000000",
                "text \"FPS 60 | Avg 60\" at 4,4 #FF55FF55 shadow",
                "text \"Stage MAX | BALANCED\" at 4,14 #FFFF5555 shadow"), calls);
    }

    @Test
    void nothingIsDrawnWithoutPlayerOrWithHudOff() {
        client.field_1724 = null;
        assertEquals(List.of(), frame(60));

        client.field_1724 = new class_746();
        config.setHudEnabled(false);
        assertEquals(List.of(), frame(60));
    }
}
