/*
 * Passes each JSON object given to Point Blank's gun builder to AnimationLibraryRegistry before
 * the builder processes it, so the registry can read animation library settings from the same
 * weapon definition. The injection only observes; it never cancels or changes the builder's
 * result.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.animation.AnimationLibraryRegistry;
import com.google.gson.JsonObject;
import com.vicmatskiv.pointblank.item.GunItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.vicmatskiv.pointblank.item.GunItem$Builder", remap = false)
public abstract class GunItemBuilderAnimationLibrariesMixin
{
    @Inject(
            method = "withJsonObject(Lcom/google/gson/JsonObject;Z)Lcom/vicmatskiv/pointblank/item/GunItem$Builder;",
            at = @At("HEAD"),
            remap = false
    )
    private void pbextra$captureAnimationLibraries(JsonObject json, boolean flag, CallbackInfoReturnable<GunItem.Builder> cir)
    {
        // This runs for both values of the boolean flag, which is ignored here.
        AnimationLibraryRegistry.captureBuilderJson(json);
    }
}
