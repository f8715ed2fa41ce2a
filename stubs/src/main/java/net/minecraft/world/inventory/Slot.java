// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int index;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int index, int x, int y) {
        this.f_40218_ = container;
        this.index = index;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public ItemStack m_7993_() {
        return f_40218_.getItem(index);
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /**
     * Fixed at 64 here; the game's slot asks its container for this limit.
     */
    public int m_6641_() {
        return 64;
    }

    public int m_150661_() {
        return index;
    }

    public void set(ItemStack stack) {
        f_40218_.setItem(index, stack);
    }
}
