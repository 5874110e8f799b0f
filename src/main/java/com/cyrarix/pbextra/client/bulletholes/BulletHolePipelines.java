package com.cyrarix.pbextra.client.bulletholes;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** The render pipeline of bullet-hole decals: the entity shader, blended, both faces, no depth write. */
public final class BulletHolePipelines {
    /**
     * Depth is tested but not written, so decals never hide what is drawn over them later.
     */
    public static final RenderPipeline BULLET_HOLE = RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("pointblankextra", "pipeline/bullet_hole"))
            .withBlend(BlendFunction.TRANSLUCENT)
            .withCull(false)
            .withDepthWrite(false)
            .build();

    private BulletHolePipelines() {}

    /** Call once at client start, so the pipeline is known before the first frame. */
    public static void register() {
        RenderPipelines.register(BULLET_HOLE);
    }
}
