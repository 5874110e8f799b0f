package com.cyrarix.pbextra.client.bulletholes;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;

/** Registers the bullet-hole overlay with Fabric's level-render submit events. */
public final class BulletHoleRenderer {
    private BulletHoleRenderer() {}

    public static void register() {
        // Each call adds another listener, so a second registration would submit every decal
        // twice.
        LevelRenderEvents.COLLECT_SUBMITS.register(BulletHoleDecals::render);
    }
}
