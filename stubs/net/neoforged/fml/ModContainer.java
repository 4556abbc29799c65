// Stand-in for NeoForge's ModContainer: loads <game dir>/config/<modid>-<type>.toml.
package net.neoforged.fml;

import java.io.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final File gameDirectory;

    public ModContainer(String modId, File gameDirectory) { this.modId = modId; this.gameDirectory = gameDirectory; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        try {
            // Loads at once; real NeoForge loads registered configs later, server ones per world.
            spec.load(new File(gameDirectory, "config/" + modId + "-" + type.name().toLowerCase() + ".toml").toPath());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
