package net.minecraft.util;

/** Stand-in for Minecraft's Mth: the math helpers the mod calls. */
public final class Mth {
    private Mth() {}

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }
}
