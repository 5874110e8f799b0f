package com.cyrarix.pbextra.ammo;

import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The reserve ammo that the HUD counter shows in place of the magazine capacity.
 */
public final class ReserveAmmoCounter {
    private ReserveAmmoCounter() {
    }

    /**
     * The count of the fire mode's ammo items in the local player's inventory. Without a player,
     * a fire mode or an ammo item the magazine capacity is shown, as without the counter.
     */
    public static int reserveForDisplay(GunItem gun, ItemStack gunStack, FireModeInstance fireMode, int magazineCapacity) {
        LocalPlayer player = Minecraft.getInstance().player;
        Item ammo = fireMode == null ? null : fireMode.getAmmo();
        if (player == null || ammo == null) {
            return magazineCapacity;
        }
        return player.getInventory().countItem(ammo);
    }
}
