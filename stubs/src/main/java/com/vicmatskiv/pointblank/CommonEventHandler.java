package com.vicmatskiv.pointblank;

import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Point Blank's CommonEventHandler: only the attachment-removal handler. */
public final class CommonEventHandler {
    private CommonEventHandler() {}

    /** An attachment came off the gun: the magazine's rounds go back to the inventory as ammo items. */
    public static void onAttachmentRemoved(Player player, ItemStack gunStack) {
        FireModeInstance fireMode = GunItem.getFireModeInstance(gunStack);
        if (fireMode == null) {
            return;
        }
        int refund = GunItem.getAmmo(gunStack, fireMode);
        if (refund > 0 && fireMode.getAmmo() != null) {
            player.getInventory().add(new ItemStack(fireMode.getAmmo(), refund));
        }
        GunItem.setAmmo(gunStack, fireMode, 0);
    }
}
