/*
 * Decides each HUD frame whether the held gun's custom crosshair replaces Point Blank's own, and
 * draws it if so. renderNativeBranch wraps renderUnchecked. renderUnchecked checks the player, the
 * held gun stack, the weapon's CustomCrosshairConfig, and then the texture path that
 * CustomCrosshairTextures resolves and measures; any failed step returns false. Textures with the
 * POINTBLANK layout go to Point Blank's overlay renderer and then get the top segment painted over
 * them by renderTopSegment. Any other layout is drawn once, centred on the GUI, by
 * renderStaticComplete. Besides the logger, the only shared state is the one-time failure warning
 * flag.
 */
package com.cyrarix.pbextra.client.crosshair;

import com.cyrarix.pbextra.crosshair.CustomCrosshairConfig;
import com.cyrarix.pbextra.crosshair.CustomCrosshairLayout;
import com.cyrarix.pbextra.crosshair.CustomCrosshairSizing;
import com.cyrarix.pbextra.crosshair.NativeCrosshairTopSegment;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.mojang.logging.LogUtils;
import com.vicmatskiv.pointblank.client.render.CrosshairRenderer;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * Draws the custom crosshair from inside Point Blank's existing HUD pass.
 */
public final class CustomCrosshairRenderer {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Set on the first caught rendering failure and never reset, so later failures fall back
     * without logging every frame.
     */
    private static volatile boolean warnedAboutFailure;

    private CustomCrosshairRenderer() {}

    /**
     * Contains every custom rendering call so an unexpected GUI-state error
     * never breaks Point Blank's HUD.
     */
    public static boolean renderNativeBranch(
            GuiGraphicsExtractor graphics,
            float partialTick,
            float expansion,
            float posX,
            float posY,
            int renderWidth,
            int renderHeight) {
        // True means the custom crosshair was drawn; false, from an early exit or a caught
        // exception, leaves the native Point Blank crosshair in place.
        try {
            return renderUnchecked(graphics, partialTick, expansion, posX, posY, renderWidth, renderHeight);
        } catch (RuntimeException exception) {
            if (!warnedAboutFailure) {
                warnedAboutFailure = true;
                LOGGER.warn("Custom crosshair rendering failed; using the native Point Blank crosshair",
                        exception);
            }
            return false;
        }
    }

    private static boolean renderUnchecked(
            GuiGraphicsExtractor graphics,
            float partialTick,
            float expansion,
            float posX,
            float posY,
            int renderWidth,
            int renderHeight) {
        // Each guard below returns false before anything is drawn, so a missing player, a non-gun
        // item, a disabled config or an unusable texture leaves the HUD untouched.
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return false;
        }

        ItemStack stack = GunItem.getMainHeldGunItemStack(minecraft.player);
        if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof GunItem)) {
            return false;
        }

        CustomCrosshairConfig config = WeaponExtraDataManager.getCustomCrosshair(stack);
        if (!config.isEnabled() || !config.hasTexture()) {
            return false;
        }

        // resolve and info return null for an invalid path, a missing resource or an unreadable
        // PNG, and they cache that outcome until the next resource reload.
        Identifier texture = CustomCrosshairTextures.resolve(config.getTexture());
        if (texture == null) {
            return false;
        }
        CustomCrosshairTextures.TextureInfo info = CustomCrosshairTextures.info(texture);
        if (info == null) {
            return false;
        }
        // A texture whose size the native layout does not accept is warned about once by
        // validateNativeLayout, and the method then falls back.
        if (config.getLayout() == CustomCrosshairLayout.POINTBLANK) {
            if (!CustomCrosshairTextures.validateNativeLayout(texture, info)) {
                return false;
            }
            // Point Blank draws its native crosshair from the replacement
            // texture; the top segment is then painted above it.
            CrosshairRenderer.renderCrosshairOverlay3(graphics, partialTick, texture, expansion, posX, posY,
                    renderWidth, renderHeight);
            renderTopSegment(graphics, texture, expansion, posX, posY, renderWidth, renderHeight);
            return true;
        }

        // Every layout other than POINTBLANK ignores expansion and the render box and draws the
        // whole texture at the configured size.
        renderStaticComplete(graphics, texture, info, config.getSize());
        return true;
    }

    private static void renderTopSegment(
            GuiGraphicsExtractor graphics,
            Identifier texture,
            float expansion,
            float posX,
            float posY,
            int renderWidth,
            int renderHeight) {
        // The segment is placed from the centre of Point Blank's render box; for example, posX 100
        // and renderWidth 40 give centerX 120.
        float centerX = posX + (float) renderWidth * 0.5F;
        float centerY = posY + (float) renderHeight * 0.5F;
        NativeCrosshairTopSegment.Segment segment =
                NativeCrosshairTopSegment.topSegment(centerX, centerY, expansion);
        float width = segment.x1() - segment.x0();
        float height = segment.y1() - segment.y0();
        // A collapsed or inverted segment would need a zero or negative scale, so nothing is
        // drawn.
        if (width <= 0.0F || height <= 0.0F) {
            return;
        }

        // Full width and the upper 16 of 39 rows of the texture.
        int textureSize = CustomCrosshairLayout.POINTBLANK_TEXTURE_SIZE;
        // Texture-space fractions become whole pixels by scaling with the texture size and
        // rounding; with size 39, a fraction of 0.5 gives round(19.5) = 20, and the two extents
        // are kept at 1 or more.
        int uPixels = Math.round(NativeCrosshairTopSegment.TOP_U0 * textureSize);
        int vPixels = Math.round(NativeCrosshairTopSegment.TOP_V0 * textureSize);
        int uWidthPixels = Math.max(1, Math.round(NativeCrosshairTopSegment.TOP_U1 * textureSize));
        int vHeightPixels = Math.max(1, Math.round(NativeCrosshairTopSegment.TOP_V1 * textureSize));
        // Translating to the segment corner and scaling by its size makes the 1x1 blit cover the
        // whole segment; finally pops the matrix even if the blit throws, so the shared pose stack
        // stays balanced.
        graphics.pose().pushMatrix();
        try {
            graphics.pose().translate(segment.x0(), segment.y0());
            graphics.pose().scale(width, height);
            graphics.blit(
                    RenderPipelines.CROSSHAIR,
                    texture,
                    0,
                    0,
                    uPixels,
                    vPixels,
                    1,
                    1,
                    uWidthPixels,
                    vHeightPixels,
                    textureSize,
                    textureSize,
                    -1);
        } finally {
            graphics.pose().popMatrix();
        }
    }

    private static void renderStaticComplete(
            GuiGraphicsExtractor graphics,
            Identifier texture,
            CustomCrosshairTextures.TextureInfo info,
            int size) {
        // The draw size comes from the texture's own dimensions and the configured size; a
        // non-positive result skips drawing.
        int drawWidth = CustomCrosshairSizing.fitWidth(info.width(), info.height(), size);
        int drawHeight = CustomCrosshairSizing.fitHeight(info.width(), info.height(), size);
        if (drawWidth <= 0 || drawHeight <= 0) {
            return;
        }

        // Centres the drawing on the GUI; a 480-wide GUI and a 32-pixel draw width give x = 224.
        float x = ((float) graphics.guiWidth() - (float) drawWidth) / 2.0F;
        float y = ((float) graphics.guiHeight() - (float) drawHeight) / 2.0F;
        graphics.pose().pushMatrix();
        try {
            graphics.pose().translate(x, y);
            graphics.pose().scale((float) drawWidth, (float) drawHeight);
            // UVs from 0 to 1 on both axes map the full texture onto the unit quad that the scale
            // above stretches.
            graphics.blit(texture, 0, 0, 1, 1, 0.0F, 1.0F, 0.0F, 1.0F);
        } finally {
            graphics.pose().popMatrix();
        }
    }
}
