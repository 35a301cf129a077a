/*
 * Draws a text panel in the top-left corner from ConfigManager, FPSMonitor and
 * PerformanceController values, plus a centred banner while a lag spike is flagged. render reads
 * all of this state fresh on each call and keeps none of its own. It draws nothing when
 * client.field_1724 is null or the HUD setting is off. The panel shows two lines normally and four
 * in detailed mode.
 */
package com.prisavia;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class HUDRenderer {

    private final ConfigManager configManager;
    private final FPSMonitor fpsMonitor;
    private final PerformanceController performanceController;

    public HUDRenderer(ConfigManager configManager, FPSMonitor fpsMonitor, PerformanceController performanceController) {
        this.configManager = configManager;
        this.fpsMonitor = fpsMonitor;
        this.performanceController = performanceController;
    }

    public void render(class_332 drawContext, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !configManager.isHudEnabled()) return;

        class_327 textRenderer = client.field_1772;
        int x = 4;
        int y = 4;

        String fpsLine = "FPS " + fpsMonitor.getCurrentFps()
                + " | Avg " + Math.round(fpsMonitor.getRollingAverageFps());
        String modeLine = "Stage " + performanceController.getCurrentStage().name()
                + " | " + configManager.getOptimizationPreset().name();
        String backendLine = performanceController.getPlatformSummary();
        String frameLine = String.format("Frame %.1fms", fpsMonitor.getLastFrameTimeMs());

        // The panel fits the widest line actually drawn, so the backend and frame lines count only
        // in detailed mode.
        int maxWidth = textRenderer.method_1727(fpsLine);
        maxWidth = Math.max(maxWidth, textRenderer.method_1727(modeLine));
        if (configManager.isDetailedHudEnabled()) {
            maxWidth = Math.max(maxWidth, textRenderer.method_1727(backendLine));
            maxWidth = Math.max(maxWidth, textRenderer.method_1727(frameLine));
        }

        int lines = configManager.isDetailedHudEnabled() ? 4 : 2;
        // The height is 10 px per line plus 10 px and a 2 px margin, so two lines give a box from
        // y 2 to 34. The 0x80 alpha in this ARGB color makes it half-transparent.
        drawContext.method_25294(x - 2, y - 2, x + maxWidth + 6, y + 10 + (lines * 10), 0x80000000);
        drawContext.method_51439(textRenderer, class_2561.method_43470(fpsLine), x, y, getFpsColor(fpsMonitor.getCurrentFps()), true);
        drawContext.method_51439(textRenderer, class_2561.method_43470(modeLine), x, y + 10, getModeColor(), true);
        if (configManager.isDetailedHudEnabled()) {
            drawContext.method_51439(textRenderer, class_2561.method_43470(backendLine), x, y + 20, 0xFF9CD6FF, true);
            drawContext.method_51439(textRenderer, class_2561.method_43470(frameLine), x, y + 30, 0xFFE5E59A, true);
        }

        if (configManager.isLagWarningsEnabled() && fpsMonitor.isLagSpikeDetected()) {
            String warning = "Lag spike detected - applying stability changes";
            int warningWidth = textRenderer.method_1727(warning);
            int screenWidth = client.method_22683().method_4486();
            // Integer division centres the banner, rounding left when the spare width is odd.
            int warningX = (screenWidth - warningWidth) / 2;
            int warningY = 10;
            drawContext.method_25294(warningX - 4, warningY - 2, warningX + warningWidth + 4, warningY + 12, 0xB0AA0000);
            drawContext.method_51439(textRenderer, class_2561.method_43470(warning), warningX, warningY, 0xFFFFC05A, true);
        }
    }

    /**
     * Checked from the highest threshold down: 90 and above is pale green, 60 to 89 green, 35 to
     * 59 yellow, and below 35 red, all fully opaque.
     */
    private int getFpsColor(int fps) {
        if (fps >= 90) return 0xFF80FFB0;
        if (fps >= 60) return 0xFF55FF55;
        if (fps >= 35) return 0xFFFFFF55;
        return 0xFFFF5555;
    }

    private int getModeColor() {
        // The color follows FPSMonitor's stored mode, not the controller stage printed on the same
        // line; HEAVY and MAX share red.
        return switch (fpsMonitor.getCurrentMode()) {
            case NORMAL -> 0xFF80FFB0;
            case LIGHT -> 0xFFFFFF88;
            case MEDIUM -> 0xFFFFC05A;
            case HEAVY, MAX -> 0xFFFF5555;
        };
    }
}
