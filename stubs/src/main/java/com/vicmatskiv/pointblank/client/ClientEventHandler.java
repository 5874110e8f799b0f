package com.vicmatskiv.pointblank.client;

import com.vicmatskiv.pointblank.client.render.CrosshairRenderer;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Point Blank's ClientEventHandler: the HUD pass (crosshair) and the client tick of the held gun. */
public class ClientEventHandler {
    private static final Identifier CROSSHAIR_TEXTURE =
            Identifier.fromNamespaceAndPath("pointblank", "textures/gui/crosshair.png");
    private static final int CROSSHAIR_SIZE = 39;

    /** Draws the native crosshair, centred, while a gun is held in the main hand. */
    public static void onRenderOverlay(GuiGraphicsExtractor graphics, float partialTick) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || GunItem.getMainHeldGunItemStack(player) == null) {
            return;
        }
        float posX = (graphics.guiWidth() - CROSSHAIR_SIZE) / 2.0F;
        float posY = (graphics.guiHeight() - CROSSHAIR_SIZE) / 2.0F;
        CrosshairRenderer.renderCrosshairOverlay3(graphics, partialTick, CROSSHAIR_TEXTURE, 0.0F, posX, posY,
                CROSSHAIR_SIZE, CROSSHAIR_SIZE);
    }

    /**
     * One client tick: the main-hand gun aims while the use key is down and no screen is open. The locals stand for Point
     * Blank's, so that the right-mouse state is in local slot 20 as ClientEventHandlerMixin expects ({@code javap -c -l}).
     */
    public void onClientTick() {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null) {
            return;
        }
        ItemStack stack = GunItem.getMainHeldGunItemStack(player);
        if (stack == null) {
            return;
        }
        GunItem gun = (GunItem) stack.getItem();
        FireModeInstance fireMode = GunItem.getFireModeInstance(stack);
        GunClientState state = GunClientState.getState(stack);
        int ammo = GunItem.getAmmo(stack, fireMode);
        int capacity = gun.getMaxAmmoCapacity(stack, fireMode);
        long gameTime = minecraft.level.getGameTime();
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();
        Vec3 eyes = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        boolean screenOpen = minecraft.screen != null;
        boolean rightMouse = minecraft.options.keyUse.isDown();
        state.setAiming(rightMouse && !screenOpen);
    }
}
