// Stand-in for Minecraft's GameOptions (intermediary class_315); not part of the mod.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Holds only eight video options with the game's own defaults, where the game's GameOptions holds
 * many more; unlike the game, which logs a failed save, saving here writes just these lines and
 * throws UncheckedIOException.
 */
public class class_315 {
    private final class_7172<Integer> viewDistance = new class_7172<>("renderDistance", 12);
    private final class_7172<Integer> simulationDistance = new class_7172<>("simulationDistance", 12);
    private final class_7172<class_4063> clouds = new class_7172<>("renderClouds", class_4063.field_18164);
    private final class_7172<class_4066> particles = new class_7172<>("particles", class_4066.field_18197);
    private final class_7172<Double> entityDistance = new class_7172<>("entityDistanceScaling", 1.0);
    private final class_7172<Boolean> ambientOcclusion = new class_7172<>("ao", true);
    private final class_7172<Integer> biomeBlend = new class_7172<>("biomeBlendRadius", 2);
    private final class_7172<Integer> mipmapLevels = new class_7172<>("mipmapLevels", 4);

    public class_7172<Integer> method_42503() { return viewDistance; }
    public class_7172<Integer> method_42510() { return simulationDistance; }
    public class_7172<class_4063> method_42528() { return clouds; }
    public class_7172<class_4066> method_42475() { return particles; }
    public class_7172<Double> method_42517() { return entityDistance; }
    public class_7172<Boolean> method_41792() { return ambientOcclusion; }
    public class_7172<Integer> method_41805() { return biomeBlend; }
    public class_7172<Integer> method_42563() { return mipmapLevels; }

    /** The eight video options, one "key:value" line each, as options.txt holds them. */
    public List<String> lines() {
        return List.of(viewDistance, simulationDistance, clouds, particles, entityDistance,
                ambientOcclusion, biomeBlend, mipmapLevels).stream()
                .map(option -> option.key() + ":" + option.method_41753())
                .toList();
    }

    /** Saves the options to options.txt in the working folder. */
    public void method_1640() {
        try {
            Files.write(Path.of("options.txt"), lines());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
