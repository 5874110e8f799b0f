package com.cyrarix.pbextra.client;

import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side checks made before a melee request is sent; the server checks again.
 */
public final class MeleeEligibility {
    private MeleeEligibility() {
    }

    /**
     * True when the mod is on, the player is alive and not a spectator, the chosen hand holds a
     * gun and no swing is already running.
     */
    public static boolean isMeleeAllowed(LocalPlayer player, boolean offhand) {
        if (player == null || !PointBlankExtraConfig.isModEnabled()) {
            return false;
        }
        if (!player.isAlive() || player.isSpectator() || MeleeAnimationHandler.blocksWeaponActions(player)) {
            return false;
        }
        ItemStack stack = offhand ? player.getOffhandItem() : player.getMainHandItem();
        return stack.getItem() instanceof GunItem;
    }
}
