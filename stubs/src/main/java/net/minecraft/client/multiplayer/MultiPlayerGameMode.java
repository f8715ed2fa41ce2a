// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    /** Runs the click on the player's open menu when the id is that menu's. */
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.f_38840_ == containerId) {
            menu.clicked(slotId, button, type, player);
        }
    }
}
