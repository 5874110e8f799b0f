/*
 * Intercepts the store to local slot 20 in the client tick handler and substitutes the result of
 * ToggleAimingController, computed from the local player and the physical button state, so the
 * rest of that tick reads the substituted value.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.client.ToggleAimingController;
import com.vicmatskiv.pointblank.client.ClientEventHandler;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Replaces the raw physical right-mouse state with the toggle aiming state.
 */
@SuppressWarnings("MixinInnerClass")
@Mixin(value = ClientEventHandler.class, remap = false)
public abstract class ClientEventHandlerMixin {

    /**
     * Slot 20 is tied to the target method's local variable layout; if that layout shifts, a
     * different variable gets rewritten.
     */
    @ModifyVariable(method = "onClientTick", at = @At("STORE"), index = 20, remap = false)
    private boolean pointblankextra$applyToggleAiming(final boolean physicalState) {
        // The player field is null before a world is joined and is passed on as is.
        return ToggleAimingController.resolveRightMouseState(Minecraft.getInstance().player, physicalState);
    }
}
