// Stand-in for the host, Minecraft and Forge, which no registry serves.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    /** The key with this key code, or with the scan code when the key code is -1. */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? new Key(Type.SCANCODE, scanCode) : new Key(Type.KEYSYM, keyCode);
    }

    public enum Type {
        KEYSYM,
        SCANCODE
    }

    public record Key(Type type, int value) {
    }
}
