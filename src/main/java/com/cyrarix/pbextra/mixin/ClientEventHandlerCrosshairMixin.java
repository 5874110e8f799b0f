/*
 * Redirects the one call in Point Blank's overlay handler that draws the native crosshair texture,
 * so that CustomCrosshairRenderer is asked first. The redirect receives the same arguments the
 * original call would have received. It forwards them unchanged to the native renderer only when
 * the custom renderer returns false.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.client.crosshair.CustomCrosshairRenderer;
import com.vicmatskiv.pointblank.client.ClientEventHandler;
import com.vicmatskiv.pointblank.client.render.CrosshairRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * With remap = false, Mixin uses the method and descriptor names exactly as written rather than
 * looking them up in mappings.
 */
@Mixin(value = ClientEventHandler.class, remap = false)
public abstract class ClientEventHandlerCrosshairMixin
{
    // Draws the custom crosshair if one applies, otherwise falls back to Point Blank's own renderer.
    @Redirect(
            method = "onRenderOverlay",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/vicmatskiv/pointblank/client/render/CrosshairRenderer;"
                            + "renderCrosshairOverlay3(Lnet/minecraft/client/gui/GuiGraphicsExtractor;"
                            + "FLnet/minecraft/resources/Identifier;FFFII)V"
            ),
            remap = false
    )
    private static void pointblankextra$renderCustomCrosshair(GuiGraphicsExtractor graphics, float partialTick, Identifier nativeTexture, float expansion, float posX, float posY, int renderWidth, int renderHeight)
    {
        // The custom renderer is not given the native texture identifier. A true return means it
        // handled this frame, and the native draw is skipped.
        if(!CustomCrosshairRenderer.renderNativeBranch(graphics, partialTick, expansion, posX, posY, renderWidth, renderHeight))
        {
            // The arguments keep the redirected call's exact order, so this fallback path draws
            // what the unmodified handler would.
            CrosshairRenderer.renderCrosshairOverlay3(graphics, partialTick, nativeTexture, expansion, posX, posY, renderWidth, renderHeight);
        }
    }
}
