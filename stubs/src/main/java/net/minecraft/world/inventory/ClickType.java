// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    THROW
}
