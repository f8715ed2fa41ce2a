// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current;
    private final String modId;
    private final Path gameDir;

    private ModLoadingContext(String modId, Path gameDir) {
        this.modId = modId;
        this.gameDir = gameDir;
    }

    /** Makes the mod with this id the one being loaded, its files under the game directory. */
    public static void set(String modId, Path gameDir) {
        current = new ModLoadingContext(modId, gameDir);
    }

    public static ModLoadingContext get() {
        return current;
    }

    /** Loads the spec from config/<mod id>-<type>.toml at once, writing what is missing. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.load(gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
