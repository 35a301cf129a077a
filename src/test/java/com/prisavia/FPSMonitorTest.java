package com.prisavia;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FPSMonitorTest {
    private final class_310 client = new class_310();
    private final FPSMonitor monitor = new FPSMonitor();

    private void sample(int fps) {
        client.setCurrentFps(fps);
        for (int i = 0; i < 10; i++) {
            monitor.tick();
        }
    }

    @Test
    void averageKeepsTheLastSixSamples() {
        sample(10);
        for (int i = 0; i < 5; i++) {
            sample(70);
        }
        assertEquals(60.0f, monitor.getRollingAverageFps());

        sample(70);
        assertEquals(70.0f, monitor.getRollingAverageFps());
    }

    @Test
    void lagSpikeStaysFlaggedForItsWindow() throws InterruptedException {
        Thread.sleep(120);
        monitor.tick();
        assertTrue(monitor.isLagSpikeDetected());

        for (int i = 0; i < 58; i++) {
            monitor.tick();
        }
        assertTrue(monitor.isLagSpikeDetected());

        monitor.tick();
        assertFalse(monitor.isLagSpikeDetected());
    }
}
