/*
 * tick is meant to be called once per tick. Each call measures the gap since the previous call and
 * flags a spike when that gap exceeds 100 ms. On every tenth call it reads an fps value through
 * class_310 into a ring buffer and recomputes the average. The mode is only stored here, and
 * setCurrentMode is the only way it changes.
 */
package com.prisavia;

import net.minecraft.class_310;

/**
 * Tracks client FPS, rolling average over the last 6 samples taken at 10-tick intervals,
 * frame-time spike detection, and the current active performance mode.
 */
public class FPSMonitor {

    private static final int   SAMPLE_INTERVAL_TICKS = 10;   // sample every 10 ticks (~0.5 s)
    private static final int   ROLLING_WINDOW        = 6;    // 6 × 0.5 s = 3 s of history
    /**
     * The flag stays set for 60 tick calls, counting the one that detected the spike; a new spike
     * restarts the count.
     */
    private static final int   LAG_SPIKE_DISPLAY_DURATION = 60; // ticks
    private static final long  LAG_SPIKE_THRESHOLD_NS = 100_000_000L; // 100 ms

    /** Current operating tier. */
    public enum Mode {
        NORMAL, LIGHT, MEDIUM, HEAVY, MAX
    }

    // --- State ---
    private final int[]  fpsSamples       = new int[ROLLING_WINDOW];
    private int          sampleIndex      = 0;
    private int          sampleCount      = 0;
    private int          tickCounter      = 0;

    private int   currentFps        = 60;
    private float rollingAverageFps = 60.0f;

    /**
     * Starts at construction time, so the first gap includes any delay before ticking begins.
     */
    private long   lastFrameTimeNanos = System.nanoTime();
    private double lastFrameTimeMs    = 16.6;

    private boolean lagSpikeDetected     = false;
    private int     lagSpikeDisplayTicks = 0;

    private Mode currentMode = Mode.NORMAL;

    // --- Tick ---
    public void tick() {
        tickCounter++;

        // Measure frame time
        long now   = System.nanoTime();
        long delta = now - lastFrameTimeNanos;
        lastFrameTimeNanos = now;
        // The reported frame time is the interval between consecutive tick calls, in milliseconds.
        lastFrameTimeMs    = delta / 1_000_000.0;

        if (delta > LAG_SPIKE_THRESHOLD_NS) {
            lagSpikeDetected     = true;
            lagSpikeDisplayTicks = LAG_SPIKE_DISPLAY_DURATION;
        }

        if (lagSpikeDisplayTicks > 0) {
            lagSpikeDisplayTicks--;
            if (lagSpikeDisplayTicks == 0) lagSpikeDetected = false;
        }

        if (tickCounter < SAMPLE_INTERVAL_TICKS) return;
        tickCounter = 0;

        currentFps = class_310.method_1551().method_47599();

        fpsSamples[sampleIndex] = currentFps;
        // The index wraps at 6 and overwrites the oldest sample. Because sampleCount stops at 6,
        // only the filled slots are averaged before the buffer is full: samples 60 and 40 give 50.
        sampleIndex = (sampleIndex + 1) % ROLLING_WINDOW;
        if (sampleCount < ROLLING_WINDOW) sampleCount++;

        int sum = 0;
        for (int i = 0; i < sampleCount; i++) sum += fpsSamples[i];
        rollingAverageFps = sampleCount == 0 ? currentFps : (float) sum / sampleCount;
    }

    // --- Getters ---
    public int   getCurrentFps()        { return currentFps; }
    public float getRollingAverageFps() { return rollingAverageFps; }
    public double getLastFrameTimeMs()  { return lastFrameTimeMs; }
    public Mode  getCurrentMode()       { return currentMode; }
    public boolean isLagSpikeDetected() { return lagSpikeDetected; }

    public void setCurrentMode(Mode mode) { this.currentMode = mode; }
}
