// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
