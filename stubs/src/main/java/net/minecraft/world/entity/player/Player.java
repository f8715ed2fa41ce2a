// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu;
    public final List<ItemStack> dropped = new ArrayList<>();

    public Inventory m_150109_() {
        return inventory;
    }
}
