// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    /**
     * Created at once here, unlike the game, which has no player before a world loads.
     */
    public final Player f_91074_ = new Player();
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public final Font f_91062_ = new Font();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }
}
