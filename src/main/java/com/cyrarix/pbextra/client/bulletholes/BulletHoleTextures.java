/*
 * Checks configured decal texture ids against the loaded resources and caches one render type per
 * texture. resolve returns the requested id if its resource exists, otherwise the built-in default
 * if that exists, otherwise null. Found ids stay cached until clear empties both caches. The
 * warning set is not cleared, so each missing texture is reported only once.
 */
package com.cyrarix.pbextra.client.bulletholes;

import com.cyrarix.pbextra.bullethole.BulletHoleConfig;
import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

/** Resolves configured decal texture IDs, falling back to the built-in default when missing. */
public final class BulletHoleTextures {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * computeIfAbsent stores no entry when resolveUncached returns null, so unresolvable ids are
     * looked up again on every call.
     */
    private static final Map<Identifier, Identifier> RESOLVED = new ConcurrentHashMap<>();
    private static final Map<Identifier, RenderType> RENDER_TYPES = new ConcurrentHashMap<>();
    private static final Set<Identifier> WARNED = ConcurrentHashMap.newKeySet();

    private BulletHoleTextures() {}

    public static Identifier resolve(Identifier requested) {
        if (requested == null) {
            return null;
        }
        return RESOLVED.computeIfAbsent(requested, BulletHoleTextures::resolveUncached);
    }

    private static Identifier resolveUncached(Identifier requested) {
        if (exists(requested)) {
            return requested;
        }
        // Because null results are not cached, this set is what keeps the warning from repeating
        // on every call.
        if (WARNED.add(requested)) {
            LOGGER.warn("Bullet-hole texture '{}' is missing; using the built-in default", requested);
        }
        // When the missing texture is the default itself, there is nothing to fall back to.
        if (requested.equals(BulletHoleConfig.DEFAULT_TEXTURE)) {
            return null;
        }
        return exists(BulletHoleConfig.DEFAULT_TEXTURE) ? BulletHoleConfig.DEFAULT_TEXTURE : null;
    }

    private static boolean exists(Identifier texture) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.getResourceManager() != null
                && minecraft.getResourceManager().getResource(texture).isPresent();
    }

    /**
     * Keyed by texture id, so each texture builds one render type. A null id throws, because
     * ConcurrentHashMap rejects null keys.
     */
    public static RenderType renderType(Identifier texture) {
        return RENDER_TYPES.computeIfAbsent(texture, BulletHoleTextures::createRenderType);
    }

    /** Builds a lit, sorted, view-offset render type for the given decal texture. */
    private static RenderType createRenderType(Identifier texture) {
        RenderSetup setup = RenderSetup.builder(BulletHolePipelines.BULLET_HOLE)
                .withTexture("Sampler0", texture)
                .useLightmap()
                .useOverlay()
                .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                .sortOnUpload()
                .setOutline(RenderSetup.OutlineProperty.NONE)
                .createRenderSetup();
        return RenderType.create("pointblankextra_bullet_hole", setup);
    }

    /**
     * Only the two caches are reset; WARNED keeps its ids, so textures that are still missing are
     * not reported again.
     */
    public static void clear() {
        RESOLVED.clear();
        RENDER_TYPES.clear();
    }
}
