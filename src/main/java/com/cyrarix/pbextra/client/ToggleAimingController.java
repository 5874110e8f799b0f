package com.cyrarix.pbextra.client;

import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Turns right-mouse holding into toggling: each press flips aiming while a gun is held.
 */
public final class ToggleAimingController {
    private static boolean aiming;
    private static boolean lastPhysicalState;

    private ToggleAimingController() {
    }

    /**
     * Press, release, press gives on, on, off. Without a gun in the main hand, or with the mod
     * off, the physical state passes through and the toggle is cleared.
     */
    public static boolean resolveRightMouseState(LocalPlayer player, boolean physicalState) {
        boolean pressed = physicalState && !lastPhysicalState;
        lastPhysicalState = physicalState;
        if (player == null || !PointBlankExtraConfig.isModEnabled() || !holdsGun(player)) {
            aiming = false;
            return physicalState;
        }
        if (pressed) {
            aiming = !aiming;
        }
        return aiming;
    }

    public static void onDisconnect() {
        aiming = false;
        lastPhysicalState = false;
    }

    public static void onPlayerReplaced() {
        onDisconnect();
    }

    private static boolean holdsGun(LocalPlayer player) {
        ItemStack stack = GunItem.getMainHeldGunItemStack(player);
        return stack != null && !stack.isEmpty() && stack.getItem() instanceof GunItem;
    }
}
