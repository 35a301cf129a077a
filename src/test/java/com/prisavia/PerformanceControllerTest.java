package com.prisavia;

import com.prisavia.PerformanceController.OptimizationStage;

import net.minecraft.class_310;
import net.minecraft.class_4063;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class PerformanceControllerTest {
    private final class_310 client = new class_310();
    private final ConfigManager config = new ConfigManager();
    private final FPSMonitor monitor = new FPSMonitor();
    private final PerformanceController controller = new PerformanceController(config, monitor);

    /** Runs client ticks as PrisaViaClient joins them: the monitor first, then the controller. */
    private void run(int fps, int ticks) {
        client.setCurrentFps(fps);
        for (int i = 0; i < ticks; i++) {
            monitor.tick();
            controller.tick();
        }
    }

    private int viewDistance() {
        return client.field_1690.method_42503().method_41753();
    }

    @Test
    void lowFpsStepsUpToHeavyAfterEachCooldownWithinFloors() {
        config.cycleOptimizationPreset();
        config.cycleOptimizationPreset();
        client.field_1690.method_42503().method_41748(6);

        run(20, 68);
        assertEquals(OptimizationStage.OFF, controller.getCurrentStage());
        run(20, 1);
        assertEquals(OptimizationStage.LIGHT, controller.getCurrentStage());
        assertEquals(4, viewDistance());
        assertEquals(class_4063.field_18163, client.field_1690.method_42528().method_41753());

        run(20, 79);
        assertEquals(OptimizationStage.LIGHT, controller.getCurrentStage());
        run(20, 1);
        assertEquals(OptimizationStage.MEDIUM, controller.getCurrentStage());
        assertFalse(client.field_1690.method_41792().method_41753());

        run(20, 500);
        assertEquals(OptimizationStage.HEAVY, controller.getCurrentStage());
        assertEquals(7, client.field_1690.method_42510().method_41753());
        assertEquals(0, client.field_1690.method_42563().method_41753());
    }

    @Test
    void smartRestoreStepsBackOneStage() {
        run(20, 149);
        assertEquals(OptimizationStage.MEDIUM, controller.getCurrentStage());

        run(100, 200);

        assertEquals(OptimizationStage.LIGHT, controller.getCurrentStage());
        assertEquals(10, viewDistance());
    }

    @Test
    void fullRestoreGoesBackToTheOriginalOptions() {
        config.setSmartRestoreEnabled(false);
        run(20, 149);

        run(100, 200);

        assertEquals(OptimizationStage.OFF, controller.getCurrentStage());
        assertEquals(12, viewDistance());
        assertEquals(class_4063.field_18164, client.field_1690.method_42528().method_41753());

        client.field_1690.method_42503().method_41748(8);
        run(20, 150);
        assertEquals(6, viewDistance());
        run(100, 300);
        assertEquals(8, viewDistance());
    }

    @Test
    void autoModeOffKeepsTheCurrentStage() {
        run(20, 69);
        config.setAutoModeEnabled(false);

        run(20, 300);
        assertEquals(OptimizationStage.LIGHT, controller.getCurrentStage());
        run(100, 300);
        assertEquals(OptimizationStage.LIGHT, controller.getCurrentStage());
    }

    @Test
    void maxModeHoldsAndRestoresTheOptionsFromBeforeTheFirstChange() {
        client.field_1690.method_42503().method_41748(16);
        run(20, 69);

        controller.toggleMaxMode();
        run(20, 300);
        assertEquals(OptimizationStage.MAX, controller.getCurrentStage());
        assertEquals(8, viewDistance());

        controller.toggleMaxMode();
        assertEquals(OptimizationStage.OFF, controller.getCurrentStage());
        assertEquals(16, viewDistance());
    }
}
