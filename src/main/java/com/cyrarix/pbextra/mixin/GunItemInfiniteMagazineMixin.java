/*
 * Makes guns whose max ammo capacity for a fire mode is Integer.MAX_VALUE act as infinite. The
 * static ammo getter reports Integer.MAX_VALUE when its own result is zero or less, and the
 * instance reload attempt is cancelled with false before it runs. Both checks read capacity per
 * fire mode, so only modes with that capacity are affected.
 */
package com.cyrarix.pbextra.mixin;

import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GunItem.class)
public abstract class GunItemInfiniteMagazineMixin {

    @Inject(
            method = "getAmmo(Lnet/minecraft/world/item/ItemStack;Lcom/vicmatskiv/pointblank/item/FireModeInstance;)I",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void pointblankextra$infiniteMagazineIsAlwaysFull(
            ItemStack gunStack,
            FireModeInstance fireMode,
            CallbackInfoReturnable<Integer> cir) {

        // Only a non-positive result is replaced, so a magazine still holding rounds keeps its
        // real count: 5 stays 5, while 0 becomes Integer.MAX_VALUE.
        if (cir.getReturnValueI() > 0 || fireMode == null || gunStack == null) {
            return;
        }

        if (!(gunStack.getItem() instanceof GunItem gun)) {
            return;
        }

        if (gun.getMaxAmmoCapacity(gunStack, fireMode) == Integer.MAX_VALUE) {
            cir.setReturnValue(Integer.MAX_VALUE);
        }
    }

    @Inject(
            method = "tryReload(" +
                     "Lnet/minecraft/world/entity/player/Player;" +
                     "Lnet/minecraft/world/item/ItemStack;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private void pointblankextra$infiniteMagazineNeverReloads(
            Player player,
            ItemStack gunStack,
            CallbackInfoReturnable<Boolean> cir) {

        if (gunStack == null || gunStack.isEmpty()) {
            return;
        }

        if (!(gunStack.getItem() instanceof GunItem gun)) {
            return;
        }

        FireModeInstance fireMode = GunItem.getFireModeInstance(gunStack);

        // Reload uses the stack's current fire mode. If it has none, or its capacity is finite,
        // the original reload runs.
        if (fireMode != null && gun.getMaxAmmoCapacity(gunStack, fireMode) == Integer.MAX_VALUE) {
            cir.setReturnValue(false);
        }
    }
}
