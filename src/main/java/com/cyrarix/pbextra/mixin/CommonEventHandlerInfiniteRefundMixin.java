package com.cyrarix.pbextra.mixin;

import com.vicmatskiv.pointblank.CommonEventHandler;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes CommonEventHandler treat gun.getAmmo(...) as 0 for Integer.MAX_VALUE-capacity magazines
 * when an attachment is removed, so nothing is refunded for an infinite magazine.
 */
@Mixin(CommonEventHandler.class)
public abstract class CommonEventHandlerInfiniteRefundMixin {

    /**
     * getAmmo is a static call, so the handler is static and takes the same two arguments in the
     * same order.
     */
    @SuppressWarnings("UnresolvedMixinReference")
    @Redirect(
            method = "onAttachmentRemoved",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/vicmatskiv/pointblank/item/GunItem;getAmmo(" +
                             "Lnet/minecraft/world/item/ItemStack;" +
                             "Lcom/vicmatskiv/pointblank/item/FireModeInstance;)I"
            )
    )
    private static int pointblankextra$noRefundForInfiniteMagazine(ItemStack gunStack, FireModeInstance fireMode) {
        // A max capacity of Integer.MAX_VALUE marks an infinite magazine.
        if (gunStack != null && fireMode != null && gunStack.getItem() instanceof GunItem gun) {
            // GunItemInfiniteMagazineMixin can make getAmmo report Integer.MAX_VALUE here, which
            // would otherwise be refunded as that many rounds.
            if (gun.getMaxAmmoCapacity(gunStack, fireMode) == Integer.MAX_VALUE) {
                return 0;
            }
        }

        // Null arguments and non-gun stacks fall through to the unmodified lookup.
        return GunItem.getAmmo(gunStack, fireMode);
    }
}
