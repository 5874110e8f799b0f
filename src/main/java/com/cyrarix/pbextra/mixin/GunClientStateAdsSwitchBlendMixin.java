/*
 * Replaces Point Blank's aiming progress with AdsSwitchBlend's blended value each time it is read.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.client.AdsSwitchBlend;
import com.vicmatskiv.pointblank.client.GunClientState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Passes Point Blank's aiming progress through AdsSwitchBlend, so a gun switch while aimed fades.
 */
@Mixin(value = GunClientState.class, remap = false)
public abstract class GunClientStateAdsSwitchBlendMixin {
    /**
     * Remapping is off because the target is Point Blank's own class; the float it returns goes
     * through blend, and blend's result is returned instead.
     */
    @Inject(method = "getAimingProgress(F)F", at = @At("RETURN"), cancellable = true, remap = false)
    private void pointblankextra$blendAimingProgress(float partialTick, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(AdsSwitchBlend.blend(cir.getReturnValueF()));
    }
}
