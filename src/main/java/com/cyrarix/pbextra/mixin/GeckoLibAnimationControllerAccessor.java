/*
 * Reads the lastModel field of GeckoLib's AnimationController through a Mixin accessor; remap is
 * off because the target lies outside Minecraft.
 */
package com.cyrarix.pbextra.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import software.bernie.geckolib.model.GeoModel;

@Mixin(targets = "software.bernie.geckolib.animation.AnimationController", remap = false)
public interface GeckoLibAnimationControllerAccessor {
    @Accessor("lastModel")
    GeoModel<?> pbextra$getLastModel();
}
