/*
 * Steps eight client options through graded optimization stages based on a rolling average FPS,
 * and puts them back afterwards. Each tick() counts consecutive low or healthy ticks. After a
 * delay and outside a cooldown it calls increaseStage or reduceStage, which write values through
 * applyStage. applyStage takes those values from buildStageSettings, which derives them from a
 * snapshot of the options taken before the first change. Max mode bypasses this loop: while it is
 * on, tick only reports MAX to the monitor. Every path that returns currentStage to OFF restores
 * the snapshot first.
 */
package com.prisavia;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;

public class PerformanceController {
    /**
     * Consecutive ticks below the FPS threshold before one step up; applyStage resets the counter,
     * so each further step needs another full run.
     */
    private static final int LOW_FPS_DELAY_TICKS = 60;
    /**
     * Consecutive ticks at or above the recovery FPS before one step down, so stepping down takes
     * longer than stepping up.
     */
    private static final int RESTORE_DELAY_TICKS = 140;
    /**
     * Ticks after a stage change during which tick() makes no further change.
     */
    private static final int CHANGE_COOLDOWN_TICKS = 80;

    private final ConfigManager config;
    private final FPSMonitor monitor;
    private final boolean sodiumLoaded;
    /**
     * User's values from before the first change; meaningful only while originalCaptured is true.
     */
    private final Snapshot original = new Snapshot();

    /**
     * Set by captureOriginalSettings and cleared by restoreOriginalSettings, so a later capture
     * cannot overwrite the values from before optimization.
     */
    private boolean originalCaptured = false;
    private boolean maxMode = false;
    private int lowFpsTicks = 0;
    private int healthyFpsTicks = 0;
    private int changeCooldownTicks = 0;
    private OptimizationStage currentStage = OptimizationStage.OFF;

    /**
     * Ordered from no change to strongest; auto mode climbs only as far as HEAVY, and MAX is
     * reached only through activateMaxMode.
     */
    public enum OptimizationStage {
        OFF, LIGHT, MEDIUM, HEAVY, MAX
    }

    /**
     * Complete target values for one stage, built by buildStageSettings and written by applyStage.
     */
    private record StageSettings(
            int viewDistance,
            int simulationDistance,
            class_4063 clouds,
            class_4066 particles,
            double entityDistance,
            boolean ambientOcclusion,
            int biomeBlend,
            int mipmapLevels) {
    }

    /**
     * Mutable copy of the same eight values as StageSettings, holding what every restore writes
     * back.
     */
    private static final class Snapshot {
        private int viewDistance;
        private int simulationDistance;
        private class_4063 clouds;
        private class_4066 particles;
        private double entityDistance;
        private boolean ambientOcclusion;
        private int biomeBlend;
        private int mipmapLevels;
    }

    public PerformanceController(ConfigManager config, FPSMonitor monitor) {
        this.config = config;
        this.monitor = monitor;
        // Checked once; it changes the LIGHT cloud choice and the platform summary.
        this.sodiumLoaded = FabricLoader.getInstance().isModLoaded("sodium");
    }

    /**
     * A low reading resets the healthy counter and the reverse, so only unbroken runs count.
     * Example: threshold 40, recovery 55, average 47 at HEAVY is neither low nor recovered, so
     * healthyFpsTicks resets and nothing changes.
     */
    public void tick() {
        // The cooldown runs down before any early return, so it keeps expiring in max mode and
        // with auto mode off.
        if (changeCooldownTicks > 0) {
            changeCooldownTicks--;
        }

        if (maxMode) {
            monitor.setCurrentMode(FPSMonitor.Mode.MAX);
            return;
        }

        // With auto mode off the counters are dropped but an active stage stays applied; the
        // monitor is reset only when nothing is applied.
        if (!config.isAutoModeEnabled()) {
            lowFpsTicks = 0;
            healthyFpsTicks = 0;
            if (currentStage == OptimizationStage.OFF) {
                monitor.setCurrentMode(FPSMonitor.Mode.NORMAL);
            }
            return;
        }

        float averageFps = monitor.getRollingAverageFps();

        if (averageFps < config.getFpsThreshold()) {
            lowFpsTicks++;
            healthyFpsTicks = 0;
            // lowFpsTicks keeps growing while the cooldown runs, so the step fires on the first
            // tick after it ends if FPS is still low.
            if (lowFpsTicks >= LOW_FPS_DELAY_TICKS && changeCooldownTicks == 0) {
                increaseStage();
            }
            return;
        }

        lowFpsTicks = 0;
        // There is nothing to recover from at OFF, so healthy ticks are not counted.
        if (currentStage == OptimizationStage.OFF) {
            monitor.setCurrentMode(FPSMonitor.Mode.NORMAL);
            return;
        }

        // Readings between the threshold and the recovery FPS break the healthy run without
        // counting as low.
        if (averageFps >= config.getRecoveryFps()) {
            healthyFpsTicks++;
            if (healthyFpsTicks >= RESTORE_DELAY_TICKS && changeCooldownTicks == 0) {
                reduceStage();
            }
        } else {
            healthyFpsTicks = 0;
        }
    }

    public void toggleMaxMode() {
        if (maxMode) {
            deactivateMaxMode();
        } else {
            activateMaxMode();
        }
    }

    /**
     * Capturing first keeps the user's values if nothing is held yet; if an auto stage already
     * captured, that snapshot is kept. applyStage sets currentStage to MAX before maxMode turns
     * on.
     */
    public void activateMaxMode() {
        captureOriginalSettings();
        applyStage(OptimizationStage.MAX);
        maxMode = true;
        notifyPlayer("Max mode enabled.");
    }

    /**
     * The guard stops a second call from restoring and notifying twice. The stage goes straight to
     * OFF, so an auto stage active before max mode is not resumed.
     */
    public void deactivateMaxMode() {
        if (!maxMode) {
            return;
        }
        maxMode = false;
        restoreOriginalSettings();
        currentStage = OptimizationStage.OFF;
        monitor.setCurrentMode(FPSMonitor.Mode.NORMAL);
        notifyPlayer("Max mode disabled.");
    }

    /**
     * HEAVY maps to itself, so at HEAVY or MAX the method returns early with no capture, write or
     * cooldown.
     */
    private void increaseStage() {
        OptimizationStage nextStage = switch (currentStage) {
            case OFF -> OptimizationStage.LIGHT;
            case LIGHT -> OptimizationStage.MEDIUM;
            case MEDIUM -> OptimizationStage.HEAVY;
            case HEAVY, MAX -> OptimizationStage.HEAVY;
        };

        if (nextStage == currentStage) {
            return;
        }

        // Captures only on the first step away from the user's own settings; later steps keep that
        // snapshot.
        captureOriginalSettings();
        applyStage(nextStage);
        notifyPlayer("Auto optimization: " + nextStage.name().toLowerCase() + " stage.");
    }

    /**
     * Without smart restore, one recovery jumps from any stage straight to the snapshot. With it,
     * each call drops one stage, HEAVY to MEDIUM to LIGHT to OFF. Each drop waits for the cooldown
     * and a new run of RESTORE_DELAY_TICKS healthy ticks.
     */
    private void reduceStage() {
        if (!config.isSmartRestoreEnabled()) {
            restoreOriginalSettings();
            currentStage = OptimizationStage.OFF;
            monitor.setCurrentMode(FPSMonitor.Mode.NORMAL);
            changeCooldownTicks = CHANGE_COOLDOWN_TICKS;
            healthyFpsTicks = 0;
            notifyPlayer("Performance recovered. Restored original settings.");
            return;
        }

        OptimizationStage nextStage = switch (currentStage) {
            case HEAVY -> OptimizationStage.MEDIUM;
            case MEDIUM -> OptimizationStage.LIGHT;
            case LIGHT, MAX -> OptimizationStage.OFF;
            case OFF -> OptimizationStage.OFF;
        };

        // Reaching OFF restores the snapshot rather than applying the OFF stage, which also clears
        // originalCaptured for the next first change.
        if (nextStage == OptimizationStage.OFF) {
            restoreOriginalSettings();
            currentStage = OptimizationStage.OFF;
            monitor.setCurrentMode(FPSMonitor.Mode.NORMAL);
            notifyPlayer("Performance recovered. Back to your original settings.");
        } else {
            applyStage(nextStage);
            notifyPlayer("Performance recovered. Reduced optimization to " + nextStage.name().toLowerCase() + ".");
        }

        // Needed here as well because the OFF branch does not go through applyStage.
        healthyFpsTicks = 0;
        changeCooldownTicks = CHANGE_COOLDOWN_TICKS;
    }

    /**
     * The snapshot from the first change is what every restore returns to, so option changes made
     * while optimized are overwritten. A full restore clears it for the next first change.
     */
    private void captureOriginalSettings() {
        if (originalCaptured) {
            return;
        }

        class_315 options = class_310.method_1551().field_1690;
        original.viewDistance = options.method_42503().method_41753();
        original.simulationDistance = options.method_42510().method_41753();
        original.clouds = options.method_42528().method_41753();
        original.particles = options.method_42475().method_41753();
        original.entityDistance = options.method_42517().method_41753();
        original.ambientOcclusion = options.method_41792().method_41753();
        original.biomeBlend = options.method_41805().method_41753();
        original.mipmapLevels = options.method_42563().method_41753();
        originalCaptured = true;
    }

    /**
     * Without a held snapshot it does nothing, so a second call writes nothing; otherwise all
     * eight values go back and are then pushed.
     */
    private void restoreOriginalSettings() {
        if (!originalCaptured) {
            return;
        }

        class_315 options = class_310.method_1551().field_1690;
        options.method_42503().method_41748(original.viewDistance);
        options.method_42510().method_41748(original.simulationDistance);
        options.method_42528().method_41748(original.clouds);
        options.method_42475().method_41748(original.particles);
        options.method_42517().method_41748(original.entityDistance);
        options.method_41792().method_41748(original.ambientOcclusion);
        options.method_41805().method_41748(original.biomeBlend);
        options.method_42563().method_41748(original.mipmapLevels);
        // Cleared so the next captureOriginalSettings reads the options as they are then.
        originalCaptured = false;
        pushOptionChanges();
    }

    /**
     * After writing all eight options it resets both counters and starts the cooldown, so tick()
     * makes no change for CHANGE_COOLDOWN_TICKS ticks.
     */
    private void applyStage(OptimizationStage stage) {
        class_315 options = class_310.method_1551().field_1690;
        // Built before any write, so a capture inside buildStageSettings still sees unmodified
        // options.
        StageSettings settings = buildStageSettings(stage);

        options.method_42503().method_41748(settings.viewDistance());
        options.method_42510().method_41748(settings.simulationDistance());
        options.method_42528().method_41748(settings.clouds());
        options.method_42475().method_41748(settings.particles());
        options.method_42517().method_41748(settings.entityDistance());
        options.method_41792().method_41748(settings.ambientOcclusion());
        options.method_41805().method_41748(settings.biomeBlend());
        options.method_42563().method_41748(settings.mipmapLevels());

        currentStage = stage;
        lowFpsTicks = 0;
        healthyFpsTicks = 0;
        changeCooldownTicks = CHANGE_COOLDOWN_TICKS;
        monitor.setCurrentMode(mapMode(stage));
        pushOptionChanges();
    }

    /**
     * Every value comes from the snapshot, not the current options, so each stage is computed from
     * the user's settings rather than from the previous stage.
     */
    private StageSettings buildStageSettings(OptimizationStage stage) {
        if (!originalCaptured) {
            captureOriginalSettings();
        }

        // Example: view distance 12, AGGRESSIVE, MEDIUM gives 12 - 6 = 6, above the floor of 4.
        int distanceDrop = switch (config.getOptimizationPreset()) {
            case BALANCED -> switch (stage) {
                case OFF -> 0;
                case LIGHT -> 2;
                case MEDIUM -> 4;
                case HEAVY -> 6;
                case MAX -> 8;
            };
            case AGGRESSIVE -> switch (stage) {
                case OFF -> 0;
                case LIGHT -> 3;
                case MEDIUM -> 6;
                case HEAVY -> 8;
                case MAX -> 10;
            };
            case EXTREME -> switch (stage) {
                case OFF -> 0;
                case LIGHT -> 4;
                case MEDIUM -> 7;
                case HEAVY -> 10;
                case MAX -> 12;
            };
        };

        // Example: simulation distance 5, EXTREME, HEAVY gives 5 - 5 = 0, raised to the floor of
        // 4.
        int simDrop = switch (config.getOptimizationPreset()) {
            case BALANCED -> switch (stage) {
                case OFF -> 0;
                case LIGHT -> 1;
                case MEDIUM -> 2;
                case HEAVY, MAX -> 3;
            };
            case AGGRESSIVE -> switch (stage) {
                case OFF -> 0;
                case LIGHT -> 1;
                case MEDIUM -> 3;
                case HEAVY, MAX -> 4;
            };
            case EXTREME -> switch (stage) {
                case OFF -> 0;
                case LIGHT -> 2;
                case MEDIUM -> 4;
                case HEAVY, MAX -> 5;
            };
        };

        // LIGHT keeps field_18162 when it was already set, or whenever Sodium is loaded, and
        // otherwise uses field_18163.
        class_4063 clouds = switch (stage) {
            case OFF -> original.clouds;
            case LIGHT -> sodiumLoaded || original.clouds == class_4063.field_18162
                    ? class_4063.field_18162 : class_4063.field_18163;
            case MEDIUM, HEAVY, MAX -> class_4063.field_18162;
        };

        class_4066 particles = switch (stage) {
            case OFF -> original.particles;
            case LIGHT -> original.particles == class_4066.field_18199
                    ? class_4066.field_18199 : class_4066.field_18198;
            case MEDIUM, HEAVY, MAX -> class_4066.field_18199;
        };

        // LIGHT and MEDIUM only lower the value; an original of 0.75 stays 0.75 at LIGHT and
        // becomes 0.65 at MEDIUM. HEAVY and MAX set 0.50 whatever the original.
        double entityDistance = switch (stage) {
            case OFF -> original.entityDistance;
            case LIGHT -> Math.min(original.entityDistance, 0.85);
            case MEDIUM -> Math.min(original.entityDistance, 0.65);
            case HEAVY, MAX -> 0.50;
        };

        boolean ambientOcclusion = switch (stage) {
            case OFF -> original.ambientOcclusion;
            case LIGHT -> original.ambientOcclusion;
            case MEDIUM, HEAVY, MAX -> false;
        };

        // Only LIGHT depends on the original; MEDIUM and above use fixed values.
        int biomeBlend = switch (stage) {
            case OFF -> original.biomeBlend;
            case LIGHT -> Math.min(original.biomeBlend, 2);
            case MEDIUM -> 1;
            case HEAVY, MAX -> 0;
        };

        int mipmapLevels = switch (stage) {
            case OFF -> original.mipmapLevels;
            case LIGHT -> Math.min(original.mipmapLevels, 3);
            case MEDIUM -> Math.min(original.mipmapLevels, 2);
            case HEAVY, MAX -> 0;
        };

        // MAX allows lower floors; with view distance 10 on BALANCED, MAX gives max(2, 10 - 8) = 2
        // while HEAVY gives max(4, 10 - 6) = 4.
        int minViewDistance = stage == OptimizationStage.MAX ? 2 : 4;
        int minSimulationDistance = stage == OptimizationStage.MAX ? 3 : 4;

        return new StageSettings(
                Math.max(minViewDistance, original.viewDistance - distanceDrop),
                Math.max(minSimulationDistance, original.simulationDistance - simDrop),
                clouds,
                particles,
                entityDistance,
                ambientOcclusion,
                biomeBlend,
                mipmapLevels);
    }

    /**
     * Shared by applyStage and restoreOriginalSettings, after every write of the option set.
     */
    private void pushOptionChanges() {
        class_310 client = class_310.method_1551();
        client.field_1690.method_1640();
        client.field_1769.method_3279();
    }

    private FPSMonitor.Mode mapMode(OptimizationStage stage) {
        return switch (stage) {
            case OFF -> FPSMonitor.Mode.NORMAL;
            case LIGHT -> FPSMonitor.Mode.LIGHT;
            case MEDIUM -> FPSMonitor.Mode.MEDIUM;
            case HEAVY -> FPSMonitor.Mode.HEAVY;
            case MAX -> FPSMonitor.Mode.MAX;
        };
    }

    /**
     * Nothing is sent when field_1724 is null, so stage changes still happen then without a
     * message.
     */
    private void notifyPlayer(String message) {
        if (!config.isChatNotificationsEnabled()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("[PrisaVia] " + message), true);
        }
    }

    public boolean isMaxMode() {
        return maxMode;
    }

    /**
     * Also true when an auto stage stays applied after auto mode is switched off.
     */
    public boolean isOptimized() {
        return currentStage != OptimizationStage.OFF || maxMode;
    }

    public OptimizationStage getCurrentStage() {
        return currentStage;
    }

    public boolean isSodiumLoaded() {
        return sodiumLoaded;
    }

    public String getPlatformSummary() {
        return sodiumLoaded ? "Sodium detected" : "Vanilla renderer";
    }
}
