package com.mojang.blaze3d.platform;

/** Stand-in for Blaze3D's InputConstants: the keyboard key codes (GLFW's) that mappings default to. */
public final class InputConstants {
    public static final int KEY_U = 85;
    public static final int KEY_V = 86;

    private InputConstants() {}
}
