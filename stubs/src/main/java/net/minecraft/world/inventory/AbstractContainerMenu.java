// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private ItemStack carried = ItemStack.EMPTY;

    public AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }

    public ItemStack m_142621_() {
        return carried;
    }

    /** Runs a click at once, as the server would. Slot -999 is outside the screen. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId == -999) {
            if (type != ClickType.QUICK_MOVE && !carried.m_41619_()) {
                player.dropped.add(carried.split(type == ClickType.PICKUP && button == 1 ? 1 : carried.m_41613_()));
            }
            return;
        }
        Slot slot = f_38839_.get(slotId);
        ItemStack held = slot.m_7993_();
        if (type == ClickType.QUICK_MOVE && slot.m_8010_(player)) {
            // Equal stacks on the other side are topped up first, then empty slots are filled.
            for (boolean merge : new boolean[] {true, false}) {
                for (Slot target : f_38839_) {
                    if (target.f_40218_ != slot.f_40218_ && merge != target.m_7993_().m_41619_()) {
                        insert(target, held, held.m_41613_());
                    }
                }
            }
        } else if (type == ClickType.PICKUP) {
            if (carried.m_41619_()) {
                if (!held.m_41619_() && slot.m_8010_(player)) {
                    carried = held.split(button == 0 ? held.m_41613_() : (held.m_41613_() + 1) / 2);
                }
            } else if (held.m_41619_() || ItemStack.m_150942_(held, carried)) {
                insert(slot, carried, button == 0 ? carried.m_41613_() : 1);
            } else if (slot.m_5857_(carried) && slot.m_8010_(player)) {
                slot.set(carried);
                carried = held;
            }
        }
    }

    /** Moves up to count items of the stack into the slot, as far as the smaller max stack size allows. */
    private static void insert(Slot target, ItemStack stack, int count) {
        ItemStack present = target.m_7993_();
        if (stack.m_41619_() || !target.m_5857_(stack) || !present.m_41619_() && !ItemStack.m_150942_(present, stack)) {
            return;
        }
        int room = Math.min(target.m_6641_(), stack.m_41741_()) - (present.m_41619_() ? 0 : present.m_41613_());
        int moved = Math.min(count, room);
        if (moved <= 0) {
            return;
        }
        if (present.m_41619_()) {
            target.set(stack.split(moved));
        } else {
            present.grow(moved);
            stack.split(moved);
        }
    }
}
