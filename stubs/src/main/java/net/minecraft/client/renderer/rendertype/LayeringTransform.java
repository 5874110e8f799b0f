package net.minecraft.client.renderer.rendertype;

/** Stand-in for Minecraft's LayeringTransform: how a render type nudges depth to avoid z-fighting. */
public enum LayeringTransform {
    VIEW_OFFSET_Z_LAYERING
}
