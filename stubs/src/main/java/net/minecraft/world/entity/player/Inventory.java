// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;

/** 0-8 hotbar, 9-35 main inventory. */
public class Inventory extends Container {
    public Inventory() {
        super(36);
    }
}
