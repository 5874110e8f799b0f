package com.vicmatskiv.pointblank.client.gui;

import com.vicmatskiv.pointblank.Config;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Point Blank's GunItemOverlay: the HUD ammo counter, {@code <rounds> / <magazine>} ({@code ∞} if infinite). */
public final class GunItemOverlay {
    private static final int COLOR = 0xFFFFFFFF;
    private static final int BAR_WIDTH = 40;

    private GunItemOverlay() {}

    /** The customised counter: a magazine bar filled by the loaded share, with the counter text above it. */
    public static void renderCustomOverlay(GuiGraphicsExtractor graphics, ItemStack itemStack) {
        if (!(itemStack.getItem() instanceof GunItem gun)) {
            return;
        }
        FireModeInstance fireMode = GunItem.getFireModeInstance(itemStack);
        int ammo = GunItem.getAmmo(itemStack, fireMode);
        int x = graphics.guiWidth() - BAR_WIDTH - 10;
        int y = graphics.guiHeight() - 20;
        int capacity = gun.getMaxAmmoCapacity(itemStack, fireMode);
        int filled = capacity <= 0 ? 0 : (int) (BAR_WIDTH * Math.min(1.0D, (double) ammo / capacity));
        graphics.fill(x, y, x + filled, y + 2, COLOR);
        graphics.text(Minecraft.getInstance().font,
                Component.literal(count(ammo) + " / " + count(gun.getMaxAmmoCapacity(itemStack, fireMode))),
                x, y - 10, COLOR);
    }

    /** The default counter, bottom right (the one placement the stand-in has). */
    public static void renderGunOverlay2(GuiGraphicsExtractor graphics, ItemStack itemStack,
            Config.AmmoIndicatorPlacement placement) {
        if (!(itemStack.getItem() instanceof GunItem gun)) {
            return;
        }
        FireModeInstance fireMode = GunItem.getFireModeInstance(itemStack);
        String text = count(GunItem.getAmmo(itemStack, fireMode)) + " / " + count(gun.getMaxAmmoCapacity(itemStack, fireMode));
        graphics.text(Minecraft.getInstance().font, Component.literal(text), graphics.guiWidth() - 60,
                graphics.guiHeight() - 20, COLOR);
    }

    private static String count(int value) {
        return value == Integer.MAX_VALUE ? "∞" : Integer.toString(value);
    }
}
