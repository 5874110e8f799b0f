package com.cyrarix.pbextra.client;

import net.minecraft.client.Minecraft;

/**
 * Starts the client's resource reload, which runs the client reload listeners again (weapon data,
 * decals, crosshair textures).
 */
public final class PbClientReload {
    private PbClientReload() {
    }

    public static void begin() {
        Minecraft.getInstance().reloadResourcePacks();
    }
}
