package com.prisavia;

import net.fabricmc.loader.standin.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each feature, played as a player would: the stand-in loader starts the game with the mod. */
class PlayThroughTest {
    static final Path CONFIG = Path.of("config", "prisavia.properties");

    @BeforeEach
    void startClean() throws IOException {
        cleanWorkingFolder();
    }

    /** Removes what an earlier start left in the working folder. */
    static void cleanWorkingFolder() throws IOException {
        for (String name : new String[] {"config", "mods", "options.txt"}) {
            if (Files.exists(Path.of(name))) {
                try (Stream<Path> paths = Files.walk(Path.of(name))) {
                    paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
        }
    }

    /** Starts the game, runs the console commands and returns all that it printed. */
    static String play(String... commands) throws Exception {
        PrintStream console = System.out;
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            Launcher.start(new BufferedReader(new StringReader(String.join("\n", commands))));
        } finally {
            System.setOut(console);
            Thread.currentThread().setContextClassLoader(contextLoader);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    static void assertInOrder(String output, String... fragments) {
        int from = 0;
        for (String fragment : fragments) {
            int at = output.indexOf(fragment, from);
            assertTrue(at >= 0, "missing in order: " + fragment + "\n" + output);
            from = at + fragment.length();
        }
    }

    static void assertSaved(String... lines) throws IOException {
        List<String> saved = Files.readAllLines(CONFIG);
        for (String line : lines) {
            assertTrue(saved.contains(line), line + " not in " + saved);
        }
    }

    @Test
    void startLoadsConfigAndLogsReady() throws Exception {
        String output = play();

        assertTrue(output.contains("[PrisaVia] Ready. Vanilla renderer"), output);
        assertSaved("configVersion=2");
    }

    @Test
    void oldConfigFileIsClampedAndRewritten() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "fpsThreshold=10\noptimizationPreset=turbo\ndetailedHud=no\n");

        play();

        assertSaved("configVersion=2", "fpsThreshold=30", "optimizationPreset=BALANCED", "detailedHud=false");
    }

    @Test
    void monitorAveragesSamplesAndTimesFrames() throws Exception {
        String output = play("fps 30", "tick 10", "fps 60", "tick 10", "lag 150", "tick 1", "hud");

        assertTrue(output.contains("text \"FPS 60 | Avg 45\""), output);
        assertTrue(output.matches("(?s).*Frame (1[5-9]|[2-9]\\d)\\d\\.\\dms.*"), output);
        assertTrue(output.contains("text \"Lag spike detected - applying stability changes\" at 72,10"), output);
    }

    @Test
    void lowFpsStepsDownTheVideoOptions() throws Exception {
        String output = play("fps 20", "tick 70", "options");

        assertInOrder(output, "[Action bar] [PrisaVia] Auto optimization: light stage.",
                "renderDistance:10", "simulationDistance:11", "renderClouds:fast", "particles:decreased",
                "entityDistanceScaling:0.85", "ao:true", "biomeBlendRadius:2", "mipmapLevels:3");
        assertTrue(output.contains("[Game] World renderer reloaded"));
        assertTrue(Files.readAllLines(Path.of("options.txt")).contains("renderDistance:10"));
    }

    @Test
    void f9TogglesMaxModeAndRestores() throws Exception {
        String output = play("key F9", "tick 1", "options", "key F9", "tick 1", "options");

        assertInOrder(output, "Max mode enabled.",
                "renderDistance:4", "simulationDistance:9", "renderClouds:off", "particles:minimal",
                "entityDistanceScaling:0.5", "ao:false", "biomeBlendRadius:0", "mipmapLevels:0",
                "Max mode disabled.",
                "renderDistance:12", "simulationDistance:12", "renderClouds:fancy", "particles:all",
                "entityDistanceScaling:1.0", "ao:true", "biomeBlendRadius:2", "mipmapLevels:4");
    }

    @Test
    void hudShowsStatsUntilTurnedOff() throws Exception {
        String output = play("fps 95", "tick 10", "hud", "key F8", "tick 1", "click Overlay HUD", "esc", "hud");

        assertInOrder(output, "fill 2,2 to ", "text \"FPS 95 | Avg 95\" at 4,4 #FF80FFB0 shadow",
                "text \"Stage OFF | BALANCED\" at 4,14 #FF80FFB0 shadow",
                "text \"Vanilla renderer\" at 4,24", "text \"Frame ");
        assertEquals(1, output.split("FPS 95", -1).length - 1, output);
    }

    @Test
    void f8ScreenSavesEachChangeAndReturns() throws Exception {
        String output = play("open options", "key F8", "tick 1", "click Auto Mode", "click Preset",
                "slide Target 0.5", "slide Recovery 0", "click Max Mode", "screen", "click Done", "screen");

        assertInOrder(output, "Max mode enabled.", "widget \"Max Mode: ON\"", "widget \"Auto Mode: OFF\"",
                "widget \"Target FPS: 265\"", "widget \"Recovery FPS: 270\"", "widget \"Preset: Aggressive\"",
                "widget \"Done\" at 113,213");
        assertEquals(2, output.split("fill 0,0 to 427,240", -1).length - 1, output);
        assertSaved("autoMode=false", "optimizationPreset=AGGRESSIVE", "fpsThreshold=265", "recoveryFps=270");
    }

    @Test
    void videoSettingsGetTheConfigButton() throws Exception {
        String video = play("open video", "screen", "click PrisaVia", "screen", "click Done", "screen");
        String options = play("open options", "screen");

        assertInOrder(video, "widget \"PrisaVia\" at 323,6 size 98x20", "text \"PrisaVia v2\"",
                "widget \"PrisaVia\" at 323,6 size 98x20");
        assertTrue(options.contains("widget \"Done\""), options);
        assertFalse(options.contains("PrisaVia\" at"), options);
    }

    @Test
    void sodiumIsDetectedAndLightStageDropsClouds() throws Exception {
        Files.createDirectories(Path.of("mods", "sodium"));
        Files.writeString(Path.of("mods", "sodium", "fabric.mod.json"), "{\"id\": \"sodium\"}");

        String output = play("fps 20", "tick 70", "options");

        assertInOrder(output, "[PrisaVia] Ready. Sodium detected", "light stage", "renderClouds:off");
    }
}
