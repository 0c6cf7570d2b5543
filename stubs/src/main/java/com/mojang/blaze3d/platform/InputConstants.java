// Stand-in for Minecraft's InputConstants: the GLFW key codes that the mod and the start use.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_N = 78;
    public static final int KEY_V = 86;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_NUMPADENTER = 335;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
