package net.minecraft.world;

/** Stand-in for Minecraft's InteractionHand: the main hand or the offhand. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
