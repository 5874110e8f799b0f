package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Tooltip: the text shown on hover (not kept: nothing is shown). */
public final class Tooltip {
    public static Tooltip create(Component message) {
        return new Tooltip();
    }
}
