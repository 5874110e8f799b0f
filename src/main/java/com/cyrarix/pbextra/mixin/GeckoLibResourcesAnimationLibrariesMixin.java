/*
 * Replaces the resource manager passed to GeckoLib's animation loading with the wrapper from
 * AnimationLibraryResourceManager, so loading reads through that wrapper.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.animation.AnimationLibraryResourceManager;

import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "com.geckolib.cache.GeckoLibResources", remap = false)
public abstract class GeckoLibResourcesAnimationLibrariesMixin
{
    @ModifyVariable(
            method = "loadAnimations",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false
    )
    private static ResourceManager pbextra$includeDefaultAnimations(ResourceManager manager)
    {
        // With argsOnly at HEAD, every later read of the parameter inside loadAnimations sees the
        // wrapped manager.
        return AnimationLibraryResourceManager.wrap(manager);
    }
}
