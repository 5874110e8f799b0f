/*
 * Rewrites two magazine-capacity lookups in the gun HUD overlay so they yield a reserve ammo
 * figure instead. Both redirects feed one helper. It reads the real capacity and returns it
 * unchanged when the mod or the reserve counter is off in config. Otherwise it asks
 * ReserveAmmoCounter for the display value and passes the capacity along.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.ammo.ReserveAmmoCounter;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.vicmatskiv.pointblank.client.gui.GunItemOverlay;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(GunItemOverlay.class)
public abstract class GunItemOverlayReserveAmmoMixin {
    /**
     * Replaces the second magazine-capacity lookup of the custom overlay with the reserve value to display.
     */
    @Redirect(
            method = "renderCustomOverlay",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/vicmatskiv/pointblank/item/GunItem;getMaxAmmoCapacity(" +
                             "Lnet/minecraft/world/item/ItemStack;" +
                             "Lcom/vicmatskiv/pointblank/item/FireModeInstance;)I",
                    ordinal = 1
            )
    )
    private static int pointblankextra$reserveForCustomAmmoUi(GunItem gun, ItemStack gunStack, FireModeInstance fireMode
    ) {
        // Passing false sends even an Integer.MAX_VALUE capacity on to ReserveAmmoCounter.
        return pointblankextra$reserveValue(gun, gunStack, fireMode, false);
    }

    /**
     * Replaces the magazine-capacity lookup of the default ammo counter with the reserve value to display.
     */
    @Redirect(
            method = "renderGunOverlay2(" +
                     "Lnet/minecraft/client/gui/GuiGraphicsExtractor;" +
                     "Lnet/minecraft/world/item/ItemStack;" +
                     "Lcom/vicmatskiv/pointblank/Config$AmmoIndicatorPlacement;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/vicmatskiv/pointblank/item/GunItem;getMaxAmmoCapacity(" +
                             "Lnet/minecraft/world/item/ItemStack;" +
                             "Lcom/vicmatskiv/pointblank/item/FireModeInstance;)I",
                    ordinal = 0
            )
    )
    private static int pointblankextra$reserveForDefaultCounter(GunItem gun, ItemStack gunStack, FireModeInstance fireMode
    ) {
        // Passing true keeps an Integer.MAX_VALUE capacity out of the reserve calculation for the
        // default counter.
        return pointblankextra$reserveValue(gun, gunStack, fireMode, true);
    }

    @Unique
    private static int pointblankextra$reserveValue(
            final GunItem gun,
            final ItemStack gunStack,
            final FireModeInstance fireMode,
            final boolean keepInfiniteCapacity) {
        // The redirect removed the original lookup, so it is done here. Its result serves both as
        // the fallback and as input to the reserve calculation.
        final int magazineCapacity = gun.getMaxAmmoCapacity(gunStack, fireMode);

        // Both config values are read on every call, so changing either one takes effect on the
        // next overlay render.
        if (!PointBlankExtraConfig.ENABLE_MOD.get() ||
            !PointBlankExtraConfig.ENABLE_RESERVE_AMMO_COUNTER.get()) {
            return magazineCapacity;
        }

        // Example: capacity Integer.MAX_VALUE returns Integer.MAX_VALUE for the default counter.
        // The custom overlay with the same capacity falls through to the line below.
        if (keepInfiniteCapacity && magazineCapacity == Integer.MAX_VALUE) {
            return magazineCapacity;
        }

        // The real capacity is handed over, so the reserve figure can be derived relative to one
        // magazine.
        return ReserveAmmoCounter.reserveForDisplay(gun, gunStack, fireMode, magazineCapacity);
    }
}
