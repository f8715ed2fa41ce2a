// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Prints each draw call, one a line; with no stream it draws nothing. */
public class GuiGraphics {
    private final PrintStream out;

    public GuiGraphics(PrintStream out) {
        this.out = out;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        print(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        print(String.format("text \"%s\" %d %d", text.getString(), x, y));
    }

    public void m_280203_(ItemStack stack, int x, int y) {
        print(String.format("item %s %d %d %d", stack.item, stack.m_41613_(), x, y));
    }

    private void print(String line) {
        if (out != null) {
            out.println(line);
        }
    }
}
