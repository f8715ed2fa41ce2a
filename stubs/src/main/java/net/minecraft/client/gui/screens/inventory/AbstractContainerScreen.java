// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.client.gui.screens.inventory;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/** A 176 x 166 container image, title at 8,6, centred in a 427 x 240 window. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    @Nullable
    protected Slot f_97734_;
    protected final T f_97732_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97735_ = (427 - f_97726_) / 2;
    protected int f_97736_ = (240 - f_97727_) / 2;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    /** Each frame the slot under the mouse becomes the hovered slot. */
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_;
            int y = f_97736_ + slot.f_40221_;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                f_97734_ = slot;
            }
        }
    }

    /** A click on a slot picks up or places (quick-moves with shift); one outside the image is at -999. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean outside = mouseX < f_97735_ || mouseY < f_97736_ || mouseX >= f_97735_ + f_97726_ || mouseY >= f_97736_ + f_97727_;
        int slotId = f_97734_ != null ? f_97732_.f_38839_.indexOf(f_97734_) : outside ? -999 : -1;
        if (slotId != -1) {
            Minecraft minecraft = Minecraft.m_91087_();
            ClickType type = m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
            minecraft.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, type, minecraft.f_91074_);
        }
        return true;
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public void m_7861_() {
    }
}
