/*
 * Wraps the vanilla field-of-view result so that AdsSwitchBlend can adjust it before the renderer
 * uses it.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.client.AdsSwitchBlend;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Passes the game's field of view through AdsSwitchBlend, so leaving a gun for a wider view fades.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererAdsSwitchBlendMixin {
    @Inject(method = "getFov(Lnet/minecraft/client/Camera;FZ)D", at = @At("RETURN"), cancellable = true)
    private void pointblankextra$bridgeFov(Camera camera, float partialTick, boolean useFovSetting,
                                           CallbackInfoReturnable<Double> cir) {
        // Injected at return with cancellable set, so the value vanilla computed, together with
        // whether the FOV setting was applied, can be replaced by AdsSwitchBlend's result.
        cir.setReturnValue(AdsSwitchBlend.bridgeFov(useFovSetting, cir.getReturnValueD()));
    }
}
