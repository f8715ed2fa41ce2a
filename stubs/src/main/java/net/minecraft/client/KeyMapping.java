// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public final String name;
    public final String category;
    public final InputConstants.Key key;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = new InputConstants.Key(type, keyCode);
    }

    /** In a container screen the mapping is always active, so only the key decides. */
    public boolean isActiveAndMatches(InputConstants.Key key) {
        return this.key.equals(key);
    }
}
