package com.cyrarix.pbextra.client.bulletholes;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.OptionalDouble;

import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4668;
import net.minecraft.class_757;

/**
 * Translucent render type for bullet-hole decals.
 */
final class BulletHoleRenderType extends class_1921 {
    /**
     * Every decal texture builds a render type under this same name.
     */
    private static final String NAME = "pointblankextra_bullet_hole";

    private BulletHoleRenderType(Runnable setup, Runnable clear) {
        super(NAME, class_290.field_1580, class_293.class_5596.field_27382, 1536, false, false, setup, clear);
    }

    /**
     * Builds a render type for the given decal texture.
     *
     * <ul>
     *   <li>texture state – bullet-hole texture, no blur, no mipmaps.</li>
     *   <li>shader state – position/texcoord/color shader.</li>
     *   <li>transparency state – {@code SRC_ALPHA / ONE_MINUS_SRC_ALPHA} for color,
     *       {@code ONE / ONE_MINUS_SRC_ALPHA} for alpha.</li>
     *   <li>depth test state – {@code LEQUAL} so holes on the exact
     *       same surface as the block face still pass the depth test.</li>
     *   <li>cull state – culling disabled.</li>
     *   <li>lightmap and overlay states – enabled.</li>
     *   <li>layering state – polygon offset pushes depth slightly toward
     *       the camera to prevent Z-fighting.</li>
     *   <li>output / texturing states – main target, default texturing.</li>
     *   <li>write mask state – write color only, not depth.</li>
     *   <li>color logic state – color logic op disabled.</li>
     * </ul>
     */
    static class_1921 create(class_2960 texture) {
        // Both runnables below capture this one immutable list, so every draw applies the same
        // shard instances.
        List<class_4668> stateShards = List.of(
                new class_4668.class_4683(texture, false, false),
                new class_4668.class_5942(class_757::method_34508),
                new class_4668.class_4685("pointblankextra_translucent", () -> {
                    RenderSystem.enableBlend();
                    RenderSystem.blendFuncSeparate(
                            GlStateManager.class_4535.SRC_ALPHA,
                            GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
                            GlStateManager.class_4535.ONE,
                            GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
                }, () -> {
                    // The default blend function is restored as well as blend being disabled. This
                    // way, a later render type that only enables blending does not inherit the
                    // separate alpha function.
                    RenderSystem.disableBlend();
                    RenderSystem.defaultBlendFunc();
                }),
                new class_4668.class_4672("<=", 515),
                new class_4668.class_4671(false),
                new class_4668.class_4676(true),
                new class_4668.class_4679(true),
                new class_4668.class_4675("polygon_offset_layering", () -> {
                    RenderSystem.polygonOffset(-1.0F, -10.0F);
                    RenderSystem.enablePolygonOffset();
                }, () -> {
                    // The offset is zeroed before it is disabled, so geometry drawn afterwards is
                    // not pushed toward the camera.
                    RenderSystem.polygonOffset(0.0F, 0.0F);
                    RenderSystem.disablePolygonOffset();
                }),
                new class_4668.class_4678("main_target", () -> {}, () -> {}),
                new class_4668.class_4684("default_texturing", () -> {}, () -> {}),
                new class_4668.class_4686(true, false),
                new class_4668.class_8559("no_color_logic", RenderSystem::disableColorLogicOp, () -> {}),
                new class_4668.class_4677(OptionalDouble.of(1.0))
        );

        // Setup and clear both walk the shards in list order. Clear does not walk them in reverse.
        return new BulletHoleRenderType(
                () -> stateShards.forEach(class_4668::method_23516),
                () -> stateShards.forEach(class_4668::method_23518)
        );
    }
}
