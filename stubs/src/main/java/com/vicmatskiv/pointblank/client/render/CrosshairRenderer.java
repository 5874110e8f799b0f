package com.vicmatskiv.pointblank.client.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** Stand-in for Point Blank's CrosshairRenderer: draws the native crosshair from its 39x39 texture. */
public final class CrosshairRenderer {
    private static final int TEXTURE_SIZE = 39;

    private CrosshairRenderer() {}

    /** Blits the whole crosshair texture over the render area; the stand-in draws no spread, so the expansion is not read. */
    public static void renderCrosshairOverlay3(GuiGraphicsExtractor graphics, float partialTick, Identifier texture,
            float expansion, float posX, float posY, int renderWidth, int renderHeight) {
        graphics.blit(RenderPipelines.CROSSHAIR, texture, Math.round(posX), Math.round(posY), 0.0F, 0.0F,
                renderWidth, renderHeight, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, -1);
    }
}
