package com.cyrarix.pbextra.client.crosshair;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

/**
 * Registers client-only lifecycle listeners for custom crosshairs.
 */
public final class CustomCrosshairClientEvents {
    private CustomCrosshairClientEvents() {}

    /**
     * Registers the resource reload listener on Fabric's client resource loader.
     */
    public static void register() {
        // Every client resource reload empties the crosshair caches, so textures that a pack adds,
        // removes or resizes are resolved and measured again.
        ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloadListener(
                Identifier.fromNamespaceAndPath("pointblankextra", "custom_crosshair"),
                (ResourceManagerReloadListener) resources -> CustomCrosshairTextures.clear());
    }
}
