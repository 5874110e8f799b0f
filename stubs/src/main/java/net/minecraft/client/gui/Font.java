package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font: nothing is measured or drawn; screens pass it to the GUI graphics. */
public class Font {
    public final int lineHeight = 9;
}
