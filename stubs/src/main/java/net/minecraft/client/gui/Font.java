// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Every character is 6 px wide. */
public class Font {
    public int m_92852_(Component text) {
        return text.getString().length() * 6;
    }
}
