/*
 * Builds a two-column PrisaVia settings screen from the ConfigManager and PerformanceController
 * that PrisaViaClient returns when the screen is constructed. Each toggle button flips one
 * setting, saves the config at once and relabels itself from the value read back. Two
 * ThresholdSlider instances map their position to the target and recovery FPS. Closing saves again
 * and returns to the parent screen passed in.
 */
package com.prisavia.screen;

import com.prisavia.ConfigManager;
import com.prisavia.PerformanceController;
import com.prisavia.PrisaViaClient;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class PrisaViaConfigScreen extends class_437 {

    private final class_437 parent;
    private final ConfigManager config;
    private final PerformanceController controller;

    public PrisaViaConfigScreen(class_437 parent) {
        super(class_2561.method_43470("PrisaVia v2"));
        this.parent = parent;
        this.config = PrisaViaClient.getConfigManager();
        this.controller = PrisaViaClient.getPerformanceController();
    }

    @Override
    protected void method_25426() {
        // Two 150-wide columns sit 10 pixels apart around the centre. At width 854 the centre is
        // 427, so the left column starts at 272 and the right at 432. Rows begin a quarter of the
        // way down and step 24 pixels.
        int centerX = this.field_22789 / 2;
        int leftX = centerX - 155;
        int rightX = centerX + 5;
        int rowY = this.field_22790 / 4 - 10;
        int rowGap = 24;

        // Max Mode goes through the controller, not the config, and no config save follows this
        // toggle. The label is read back after toggling, so it shows the state the controller
        // holds.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Max Mode: " + onOff(controller.isMaxMode())), button -> {
            controller.toggleMaxMode();
            button.method_25355(class_2561.method_43470("Max Mode: " + onOff(controller.isMaxMode())));
        }).method_46434(leftX, rowY, 150, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Auto Mode: " + onOff(config.isAutoModeEnabled())), button -> {
            config.setAutoModeEnabled(!config.isAutoModeEnabled());
            config.save();
            button.method_25355(class_2561.method_43470("Auto Mode: " + onOff(config.isAutoModeEnabled())));
        }).method_46434(rightX, rowY, 150, 20).method_46431());

        rowY += rowGap;

        // Both sliders are created with the current config. The recovery slider's range starts 5
        // above the target FPS, and that target is re-read each time its value is computed.
        this.method_37063(new ThresholdSlider(leftX, rowY, 150, 20, true));
        this.method_37063(new ThresholdSlider(rightX, rowY, 150, 20, false));

        rowY += rowGap;

        // The label is re-read after cycling, so it names whichever preset the config now holds.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Preset: " + prettyPreset(config.getOptimizationPreset().name())), button -> {
            config.cycleOptimizationPreset();
            config.save();
            button.method_25355(class_2561.method_43470("Preset: " + prettyPreset(config.getOptimizationPreset().name())));
        }).method_46434(leftX, rowY, 150, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Detailed HUD: " + onOff(config.isDetailedHudEnabled())), button -> {
            config.setDetailedHudEnabled(!config.isDetailedHudEnabled());
            config.save();
            button.method_25355(class_2561.method_43470("Detailed HUD: " + onOff(config.isDetailedHudEnabled())));
        }).method_46434(rightX, rowY, 150, 20).method_46431());

        rowY += rowGap;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Overlay HUD: " + onOff(config.isHudEnabled())), button -> {
            config.setHudEnabled(!config.isHudEnabled());
            config.save();
            button.method_25355(class_2561.method_43470("Overlay HUD: " + onOff(config.isHudEnabled())));
        }).method_46434(leftX, rowY, 150, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Lag Alerts: " + onOff(config.isLagWarningsEnabled())), button -> {
            config.setLagWarningsEnabled(!config.isLagWarningsEnabled());
            config.save();
            button.method_25355(class_2561.method_43470("Lag Alerts: " + onOff(config.isLagWarningsEnabled())));
        }).method_46434(rightX, rowY, 150, 20).method_46431());

        rowY += rowGap;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Chat Notices: " + onOff(config.isChatNotificationsEnabled())), button -> {
            config.setChatNotificationsEnabled(!config.isChatNotificationsEnabled());
            config.save();
            button.method_25355(class_2561.method_43470("Chat Notices: " + onOff(config.isChatNotificationsEnabled())));
        }).method_46434(leftX, rowY, 150, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Smart Restore: " + onOff(config.isSmartRestoreEnabled())), button -> {
            config.setSmartRestoreEnabled(!config.isSmartRestoreEnabled());
            config.save();
            button.method_25355(class_2561.method_43470("Smart Restore: " + onOff(config.isSmartRestoreEnabled())));
        }).method_46434(rightX, rowY, 150, 20).method_46431());

        // The extra 4 pixels set Done apart from the last row of settings.
        rowY += rowGap + 4;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.method_25419())
                .method_46434(centerX - 75, rowY, 150, 20)
                .method_46431());
    }

    /**
     * Saves again on close, even though each control has already saved. If field_22787 is null,
     * the parent screen is not shown.
     */
    @Override
    public void method_25419() {
        config.save();

        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The three centred lines are drawn after super, so they appear on top, at y 18, 34 and
        // 46.
        super.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("F8 opens this screen anywhere. F9 toggles Max Mode."), this.field_22789 / 2, 34, 0xB8C8D8);
        context.method_27534(this.field_22793, class_2561.method_43470(controller.getPlatformSummary()), this.field_22789 / 2, 46, 0xE4C36A);
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    /**
     * Title-cases the three known preset names. Any other name is shown as it is, so an unlisted
     * preset still gets a label.
     */
    private static String prettyPreset(String preset) {
        return switch (preset) {
            case "BALANCED" -> "Balanced";
            case "AGGRESSIVE" -> "Aggressive";
            case "EXTREME" -> "Extreme";
            default -> preset;
        };
    }

    /**
     * Each instance edits one of two settings, chosen by fpsTarget.
     */
    private final class ThresholdSlider extends class_357 {
        private final boolean fpsTarget;

        private ThresholdSlider(int x, int y, int width, int height, boolean fpsTarget) {
            // Turns the saved value into a 0-1 fraction by inverting currentValue. A target of 60
            // gives (60-30)/470 ≈ 0.064. With that target, recovery starts at 65, so a recovery of
            // 90 gives 25/435 ≈ 0.057. Math.max keeps the divisor at least 1 once the target
            // reaches 495.
            super(x, y, width, height, class_2561.method_43473(),
                    fpsTarget
                            ? (config.getFpsThreshold() - 30) / 470.0
                            : (config.getRecoveryFps() - (config.getFpsThreshold() + 5))
                                    / (double) Math.max(1, 500 - (config.getFpsThreshold() + 5)));
            this.fpsTarget = fpsTarget;
            // This call comes after fpsTarget is assigned because the label text depends on it.
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43470((fpsTarget ? "Target FPS: " : "Recovery FPS: ") + currentValue()));
        }

        @Override
        protected void method_25344() {
            // Every value change is stored and saved. Changing the target does not alter the
            // stored recovery FPS.
            int value = currentValue();
            if (fpsTarget) {
                config.setFpsThreshold(value);
            } else {
                config.setRecoveryFps(value);
            }
            config.save();
            this.method_25346();
        }

        private int currentValue() {
            if (fpsTarget) {
                // The target spans 30 to 500. A fraction of 0.5 gives 30 + 235 = 265.
                return 30 + (int) Math.round(this.field_22753 * 470.0);
            }

            // Recovery FPS ranges from just above the target FPS up to 500
            int min = config.getFpsThreshold() + 5;
            // At a target of 495 or more the span is 0, so the value is always min. For a target
            // of 60 and a fraction of 0.5, the value is 65 + round(217.5) = 283.
            return min + (int) Math.round(this.field_22753 * Math.max(0, 500 - min));
        }
    }
}
