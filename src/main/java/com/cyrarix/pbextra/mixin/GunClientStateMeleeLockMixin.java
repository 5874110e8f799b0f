/*
 * Stops GunClientState's fire, reload, inspect, draw, hide and deactivate attempts while
 * MeleeAnimationHandler reports that the player's melee animation blocks weapon actions. Each
 * handler runs at the start of its try method. It passes the player and a readable label to one
 * shared check, which logs the label at debug level and forces a false result, so the original
 * method body is skipped.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.client.MeleeAnimationHandler;
import com.mojang.logging.LogUtils;
import com.vicmatskiv.pointblank.client.GunClientState;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap = false keeps the target class and method names as written rather than passing them
 * through Minecraft's name mappings.
 */
@Mixin(value = GunClientState.class, remap = false)
public abstract class GunClientStateMeleeLockMixin {
    /**
     * Injecting at HEAD with cancellable set lets the check refuse the action before any of
     * tryFire runs; the item and target entity are accepted only to match the signature.
     */
    @Inject(method = "tryFire", at = @At("HEAD"), cancellable = true, remap = false)
    private void pointblankextra$blockFireDuringMelee(LivingEntity player, ItemStack itemStack, Entity targetEntity,
                                                      CallbackInfoReturnable<Boolean> cir) {
        pointblankextra$blockDuringMelee(player, "shooting", cir);
    }

    @Inject(method = "tryReload", at = @At("HEAD"), cancellable = true, remap = false)
    private void pointblankextra$blockReloadDuringMelee(LivingEntity player, ItemStack itemStack,
                                                        CallbackInfoReturnable<Boolean> cir) {
        pointblankextra$blockDuringMelee(player, "reloading", cir);
    }

    @Inject(method = "tryInspect", at = @At("HEAD"), cancellable = true, remap = false)
    private void pointblankextra$blockInspectDuringMelee(LivingEntity player, ItemStack itemStack,
                                                         CallbackInfoReturnable<Boolean> cir) {
        pointblankextra$blockDuringMelee(player, "inspecting", cir);
    }

    @Inject(method = "tryDraw", at = @At("HEAD"), cancellable = true, remap = false)
    private void pointblankextra$blockDrawDuringMelee(LivingEntity player, ItemStack itemStack,
                                                      CallbackInfoReturnable<Boolean> cir) {
        pointblankextra$blockDuringMelee(player, "drawing", cir);
    }

    @Inject(method = "tryHide", at = @At("HEAD"), cancellable = true, remap = false)
    private void pointblankextra$blockHideDuringMelee(LivingEntity player, ItemStack itemStack,
                                                      CallbackInfoReturnable<Boolean> cir) {
        pointblankextra$blockDuringMelee(player, "holstering", cir);
    }

    @Inject(method = "tryDeactivate", at = @At("HEAD"), cancellable = true, remap = false)
    private void pointblankextra$blockDeactivateDuringMelee(LivingEntity player, ItemStack itemStack,
                                                            CallbackInfoReturnable<Boolean> cir) {
        pointblankextra$blockDuringMelee(player, "putting the weapon away", cir);
    }

    /**
     * The helper is static and unique to the mixin, so it needs no GunClientState fields and
     * cannot clash with the target's members.
     */
    @Unique
    private static void pointblankextra$blockDuringMelee(LivingEntity player, String action,
                                                         CallbackInfoReturnable<Boolean> cir) {
        // When nothing blocks, cir is left untouched and the original method runs normally.
        if (!MeleeAnimationHandler.blocksWeaponActions(player)) {
            return;
        }
        LogUtils.getLogger().debug("Melee action lock: {} is blocked while the melee animation is playing", action);
        // Setting a return value on a cancellable callback also cancels it, so the caller receives
        // false as a refused action.
        cir.setReturnValue(false);
    }
}
