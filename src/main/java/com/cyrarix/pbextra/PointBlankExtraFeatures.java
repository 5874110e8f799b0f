package com.cyrarix.pbextra;

import com.cyrarix.pbextra.client.MeleeAnimationHandler;
import com.cyrarix.pbextra.client.bulletholes.BulletHoleDecals;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.crosshair.CustomCrosshairPlaceholders;
import com.cyrarix.pbextra.impact.BulletHoleImpacts;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * Loader-neutral core. Each loader installs its platform service first and then calls these.
 */
public final class PointBlankExtraFeatures {
    public static final Logger LOGGER = LogUtils.getLogger();

    private PointBlankExtraFeatures() {
    }

    public static void initializeCommon() {
        LOGGER.info("Point Blank Extra Features is starting on {}", PlatformServices.get().name());
    }

    /**
     * Point Blank's event bus must exist, so NeoForge calls this on common setup.
     */
    public static void initializeFeatures() {
        BulletHoleImpacts.install();
    }

    /**
     * Client set-up shared by the loaders; loader-specific registrations stay with each loader.
     * The config is loaded last, after the listener that reacts to it.
     */
    public static void initializeClient() {
        CustomCrosshairPlaceholders.installBundled();
        MeleeAnimationHandler.install();
        PointBlankExtraConfig.addReloadListener(BulletHoleDecals::onConfigReload);
        PointBlankExtraConfig.reload();
    }
}
