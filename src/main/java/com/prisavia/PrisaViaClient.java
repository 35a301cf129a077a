/*
 * Sets up the client side: loads the config, then builds the FPS monitor, performance controller
 * and HUD renderer that share it, and registers two key bindings. At the end of each client tick
 * the monitor updates before the controller reads its rolling average, and then key presses are
 * handled. The HUD renderer draws on each HUD render callback. The static getters expose the
 * single instances created here.
 */
package com.prisavia;

import com.prisavia.screen.PrisaViaConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrisaViaClient implements ClientModInitializer {

    public static final String MOD_ID = "prisavia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set once in onInitializeClient; the getters return null before it has run.
     */
    private static ConfigManager configManager;
    private static FPSMonitor fpsMonitor;
    private static PerformanceController performanceController;
    private static HUDRenderer hudRenderer;

    private static class_304 openConfigKey;
    private static class_304 toggleMaxModeKey;

    @Override
    public void onInitializeClient() {
        LOGGER.info("[PrisaVia] Initialising v2...");

        configManager = new ConfigManager();
        // Loaded before the controller is built so its settings are in place for the first tick.
        configManager.load();

        fpsMonitor = new FPSMonitor();
        performanceController = new PerformanceController(configManager, fpsMonitor);
        hudRenderer = new HUDRenderer(configManager, fpsMonitor, performanceController);

        registerKeyBindings();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The monitor ticks first so the controller decides on this tick's sample.
            fpsMonitor.tick();
            performanceController.tick();
            handleKeyBindings(client);
        });

        HudRenderCallback.EVENT.register((drawContext, tickCounter) ->
                hudRenderer.render(drawContext, tickCounter));

        LOGGER.info("[PrisaVia] Ready. {}", performanceController.getPlatformSummary());
    }

    private void registerKeyBindings() {
        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.prisavia.open_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F8,
                "category.prisavia"
        ));

        toggleMaxModeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.prisavia.toggle_max_mode",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F9,
                "category.prisavia"
        ));
    }

    private void handleKeyBindings(class_310 client) {
        while (openConfigKey.method_1436()) {
            // Passes field_1755 to the config screen as it is at the time of the press.
            client.method_1507(new PrisaViaConfigScreen(client.field_1755));
        }

        // Each true result toggles once, so an even number of them within one tick leaves max mode
        // as it was.
        while (toggleMaxModeKey.method_1436()) {
            performanceController.toggleMaxMode();
        }
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static FPSMonitor getFpsMonitor() {
        return fpsMonitor;
    }

    public static PerformanceController getPerformanceController() {
        return performanceController;
    }
}
