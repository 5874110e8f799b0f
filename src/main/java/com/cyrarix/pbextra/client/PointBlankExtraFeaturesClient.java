/*
 * Fabric client entry point, which sets up bundled crosshair placeholders, melee animation,
 * keybinds, networking, events and the bullet-hole renderer, listener and pipelines in one fixed
 * order.
 */
package com.cyrarix.pbextra.client;

import com.cyrarix.pbextra.client.bulletholes.BulletHoleBlockListener;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleDecals;
import com.cyrarix.pbextra.client.bulletholes.BulletHolePipelines;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleRenderer;
import com.cyrarix.pbextra.client.crosshair.CustomCrosshairClientEvents;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.crosshair.CustomCrosshairPlaceholders;

import net.fabricmc.api.ClientModInitializer;

public final class PointBlankExtraFeaturesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        CustomCrosshairPlaceholders.installBundled();
        MeleeAnimationHandler.install();
        ClientKeybinds.register();
        ClientNetwork.register();
        ClientEvents.register();
        CustomCrosshairClientEvents.register();
        BulletHoleRenderer.register();
        BulletHoleBlockListener.register();
        BulletHolePipelines.register();
        // The decal listener is added before the first config reload, so that initial reload can
        // reach it too.
        PointBlankExtraConfig.addReloadListener(BulletHoleDecals::onConfigReload);
        PointBlankExtraConfig.reload();
    }
}
