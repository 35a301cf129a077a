/*
 * Keeps nine settings in memory and mirrors them to a properties file under a relative config
 * directory. load resets every field to its default, then either writes a new file when none
 * exists or reads each key. A missing or unparsable key falls back to the default, and the file is
 * rewritten when its configVersion is older than the current one. save writes every field with the
 * current version. load and the setters both clamp the fps values, and the threshold must be
 * settled before recoveryFps, because the threshold sets recoveryFps's lower bound.
 */
package com.prisavia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;

/**
 * Holds the settings persisted to config/prisavia.properties. Callers get values that stay in
 * range, and recoveryFps is kept at least 5 above fpsThreshold.
 */
public class ConfigManager {

    public enum OptimizationPreset {
        BALANCED,
        AGGRESSIVE,
        EXTREME;

        /**
         * Matching ignores case, since the name is upper-cased in the root locale first, so
         * "aggressive" yields AGGRESSIVE; an unknown name gives BALANCED instead of throwing.
         */
        public static OptimizationPreset fromString(String value) {
            try {
                return OptimizationPreset.valueOf(value.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                return BALANCED;
            }
        }
    }

    private static final Path CONFIG_DIR  = Paths.get("config");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("prisavia.properties");
    private static final int CURRENT_CONFIG_VERSION = 2;

    private boolean autoModeEnabled = true;
    private int fpsThreshold = 50;
    private int recoveryFps = 72;
    private boolean lagWarningsEnabled = true;
    private boolean hudEnabled = true;
    private boolean detailedHudEnabled = true;
    private boolean chatNotificationsEnabled = true;
    private boolean smartRestoreEnabled = true;
    private OptimizationPreset optimizationPreset = OptimizationPreset.BALANCED;

    public void load() {
        // Resetting first means a key absent from the file keeps its default rather than a value
        // left from an earlier load.
        applyDefaults();
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }
            if (!Files.exists(CONFIG_FILE)) {
                // On first run the defaults just applied are written out, so the file exists for
                // later loads.
                save();
                return;
            }

            Properties props = new Properties();
            try (InputStream in = Files.newInputStream(CONFIG_FILE)) {
                props.load(in);
            }

            // Parsed before recoveryFps because the new threshold is recoveryFps's lower bound: a
            // file with fpsThreshold=100 and recoveryFps=90 loads as 100 and 105.
            fpsThreshold = clamp(parseInt(props.getProperty("fpsThreshold"), fpsThreshold), 30, 500);
            recoveryFps = clamp(
                    parseInt(props.getProperty("recoveryFps"), recoveryFps),
                    fpsThreshold + 5,
                    500
            );
            autoModeEnabled = parseBoolean(props.getProperty("autoMode"), autoModeEnabled);
            lagWarningsEnabled = parseBoolean(props.getProperty("lagWarnings"), lagWarningsEnabled);
            hudEnabled = parseBoolean(props.getProperty("hud"), hudEnabled);
            detailedHudEnabled = parseBoolean(props.getProperty("detailedHud"), detailedHudEnabled);
            chatNotificationsEnabled = parseBoolean(
                    props.getProperty("chatNotifications"),
                    chatNotificationsEnabled
            );
            smartRestoreEnabled = parseBoolean(
                    props.getProperty("smartRestore"),
                    smartRestoreEnabled
            );
            // A missing key supplies the current preset's name, so the result is only non-default
            // when the file names a known preset.
            optimizationPreset = OptimizationPreset.fromString(
                    props.getProperty("optimizationPreset", optimizationPreset.name())
            );

            // A file without the key counts as version 1, so it is re-saved with every current key
            // and version 2.
            int configVersion = parseInt(props.getProperty("configVersion"), 1);
            if (configVersion < CURRENT_CONFIG_VERSION) {
                save();
            }
        } catch (Exception ignored) {
            // Any failure while reading leaves the full default set, not a mix of parsed and
            // default values.
            applyDefaults();
        }
    }

    /**
     * Overwrites the whole file each time; on an I/O failure the message goes to standard error
     * and the in-memory values are unchanged.
     */
    public void save() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }
            Properties props = new Properties();
            props.setProperty("configVersion", String.valueOf(CURRENT_CONFIG_VERSION));
            props.setProperty("autoMode", String.valueOf(autoModeEnabled));
            props.setProperty("fpsThreshold", String.valueOf(fpsThreshold));
            props.setProperty("recoveryFps", String.valueOf(recoveryFps));
            props.setProperty("lagWarnings", String.valueOf(lagWarningsEnabled));
            props.setProperty("hud", String.valueOf(hudEnabled));
            props.setProperty("detailedHud", String.valueOf(detailedHudEnabled));
            props.setProperty("chatNotifications", String.valueOf(chatNotificationsEnabled));
            props.setProperty("smartRestore", String.valueOf(smartRestoreEnabled));
            props.setProperty("optimizationPreset", optimizationPreset.name());

            try (OutputStream out = Files.newOutputStream(CONFIG_FILE)) {
                props.store(out, "PrisaVia v2 Configuration");
            }
        } catch (IOException e) {
            System.err.println("[PrisaVia] Failed to save config: " + e.getMessage());
        }
    }

    private void applyDefaults() {
        autoModeEnabled = true;
        fpsThreshold = 50;
        recoveryFps = 72;
        lagWarningsEnabled = true;
        hudEnabled = true;
        detailedHudEnabled = true;
        chatNotificationsEnabled = true;
        smartRestoreEnabled = true;
        optimizationPreset = OptimizationPreset.BALANCED;
    }

    private static boolean parseBoolean(String value, boolean defaultValue) {
        // Boolean.parseBoolean gives false for anything but a case-insensitive "true", so a
        // misspelled value turns the setting off rather than keeping the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * Null or non-numeric text such as "60fps" returns the given default.
     */
    private static int parseInt(String value, int defaultValue) {
        if (value == null) return defaultValue;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    private static int clamp(int value, int min, int max) {
        // When min exceeds max, min wins: a threshold of 500 gives bounds 505 and 500, and the
        // result is 505.
        return Math.max(min, Math.min(max, value));
    }

    // --- Getters & Setters ---

    public boolean isAutoModeEnabled() { return autoModeEnabled; }
    public void setAutoModeEnabled(boolean v) { autoModeEnabled = v; }

    public int getFpsThreshold() { return fpsThreshold; }
    /**
     * Only ever raises recoveryFps. With recovery 72, setting the threshold to 70 makes recovery
     * 75.
     */
    public void setFpsThreshold(int v) {
        fpsThreshold = clamp(v, 30, 500);
        if (recoveryFps < fpsThreshold + 5) {
            recoveryFps = fpsThreshold + 5;
        }
    }

    public int getRecoveryFps() { return recoveryFps; }
    /**
     * The lower bound is the current threshold, so with a threshold of 50 a request for 40 becomes
     * 55; when lowering both values, set the threshold first.
     */
    public void setRecoveryFps(int v) {
        recoveryFps = clamp(v, fpsThreshold + 5, 500);
    }

    public boolean isLagWarningsEnabled() { return lagWarningsEnabled; }
    public void setLagWarningsEnabled(boolean v) { lagWarningsEnabled = v; }

    public boolean isHudEnabled() { return hudEnabled; }
    public void setHudEnabled(boolean v) { hudEnabled = v; }

    public boolean isDetailedHudEnabled() { return detailedHudEnabled; }
    public void setDetailedHudEnabled(boolean v) { detailedHudEnabled = v; }

    public boolean isChatNotificationsEnabled() { return chatNotificationsEnabled; }
    public void setChatNotificationsEnabled(boolean v) { chatNotificationsEnabled = v; }

    public boolean isSmartRestoreEnabled() { return smartRestoreEnabled; }
    public void setSmartRestoreEnabled(boolean v) { smartRestoreEnabled = v; }

    public OptimizationPreset getOptimizationPreset() { return optimizationPreset; }

    public void cycleOptimizationPreset() {
        // Wraps from EXTREME back to BALANCED; the change stays in memory only until save is
        // called.
        optimizationPreset = switch (optimizationPreset) {
            case BALANCED -> OptimizationPreset.AGGRESSIVE;
            case AGGRESSIVE -> OptimizationPreset.EXTREME;
            case EXTREME -> OptimizationPreset.BALANCED;
        };
    }
}
