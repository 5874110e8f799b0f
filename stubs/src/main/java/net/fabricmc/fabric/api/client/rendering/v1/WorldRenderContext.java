// Stand-in for Fabric API's (older) WorldRenderContext: what a level render callback may draw with.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;

public interface WorldRenderContext {
    Camera camera();

    PoseStack matrixStack();

    Frustum frustum();
}
