package com.prisavia;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;

import static com.prisavia.PlayThroughTest.CONFIG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigManagerTest {
    private final ConfigManager config = new ConfigManager();

    @BeforeEach
    void startClean() throws IOException {
        PlayThroughTest.cleanWorkingFolder();
        Files.createDirectories(CONFIG.getParent());
    }

    @Test
    void storedValuesAreClampedAndCurrentFileKept() throws IOException {
        String stored = "configVersion=2\nfpsThreshold=120\nrecoveryFps=100\nhud=TRUE\nlagWarnings=yes\n"
                + "optimizationPreset=extreme\n";
        Files.writeString(CONFIG, stored);

        config.load();

        assertEquals(120, config.getFpsThreshold());
        assertEquals(125, config.getRecoveryFps());
        assertTrue(config.isHudEnabled());
        assertFalse(config.isLagWarningsEnabled());
        assertEquals(ConfigManager.OptimizationPreset.EXTREME, config.getOptimizationPreset());
        assertEquals(stored, Files.readString(CONFIG));
    }

    @Test
    void unreadableFileGivesDefaults() throws IOException {
        Files.writeString(CONFIG, "configVersion=2\nfpsThreshold=90\nautoMode=false\n");
        config.load();
        Files.delete(CONFIG);
        Files.createDirectory(CONFIG);

        config.load();

        assertEquals(50, config.getFpsThreshold());
        assertTrue(config.isAutoModeEnabled());
    }

    @Test
    void thresholdOnlyRaisesRecoveryAndRecoveryKeepsItsFloor() {
        config.setFpsThreshold(80);
        assertEquals(85, config.getRecoveryFps());

        config.setRecoveryFps(100);
        config.setFpsThreshold(60);
        assertEquals(100, config.getRecoveryFps());

        config.setRecoveryFps(40);
        assertEquals(65, config.getRecoveryFps());
        config.setFpsThreshold(62);
        assertEquals(67, config.getRecoveryFps());
    }
}
