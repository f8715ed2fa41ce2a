// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** Whether ctrl and shift are held for the input event being handled; the game sets them. */
    public static boolean controlDown;
    public static boolean shiftDown;
    private final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public static boolean m_96637_() {
        return controlDown;
    }

    public static boolean m_96638_() {
        return shiftDown;
    }

    public Component m_96636_() {
        return title;
    }
}
