// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraftforge.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        CLIENT
    }
}
