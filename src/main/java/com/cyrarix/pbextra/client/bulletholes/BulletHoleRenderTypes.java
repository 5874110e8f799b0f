/*
 * Builds the quad render type for drawing one bullet-hole texture, composing its state from shards
 * that RenderType keeps protected. Every texture shares the same name, and callers pass only the
 * texture to create.
 */
package com.cyrarix.pbextra.client.bulletholes;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

// Extends RenderType only to reach the protected render state shards.
final class BulletHoleRenderTypes extends RenderType {
    private static final String NAME = "pointblankextra_bullet_hole";

    /**
     * RenderType has no no-argument constructor, so this passes the same format, mode and buffer
     * size as create, with no-op setup and clear steps.
     */
    private BulletHoleRenderTypes(String name) {
        super(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true,
                () -> {},
                () -> {});
    }

    /**
     * Each call builds a new render type around the given texture, loaded without blur or
     * mipmapping, and leaves the other listed shards fixed.
     */
    static RenderType create(ResourceLocation texture) {
        return RenderType.m_173215_(NAME, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173066_)
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                        .m_110685_(f_110139_)
                        .m_110663_(f_110113_)
                        .m_110669_(f_110118_)
                        .m_110687_(f_110115_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110677_(f_110154_)
                        .m_110691_(true));
    }

    private BulletHoleRenderTypes() {
        this(NAME);
    }
}
