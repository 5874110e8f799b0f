/*
 * Brackets Point Blank's block-hit handling with a push and a pop on BulletHoleImpactContext, so
 * code running during the hit can find the HurtingItem responsible. The push at HEAD and the pop
 * at RETURN form a pair around the same call, and nested hits stack in call order.
 */
package com.cyrarix.pbextra.mixin;

import com.cyrarix.pbextra.bullethole.BulletHoleImpactContext;
import com.vicmatskiv.pointblank.item.HurtingItem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = HurtingItem.class, remap = false)
public abstract class HurtingItemBulletHoleContextMixin
{
    @Inject(
            method = "handleBlockHit(Lnet/minecraft/world/entity/LivingEntity;"
                    + "Lnet/minecraft/world/phys/BlockHitResult;"
                    + "Lnet/minecraft/world/entity/Entity;)V",
            at = @At("HEAD"),
            remap = false
    )
    private void pbextra$pushBulletHoleSource(LivingEntity player, BlockHitResult hitResult, Entity projectile, CallbackInfo ci)
    {
        // The cast goes through Object because the mixin class is not a HurtingItem at compile
        // time. At runtime this is the item whose handleBlockHit is running.
        BulletHoleImpactContext.push((HurtingItem) (Object) this);
    }

    @Inject(
            method = "handleBlockHit(Lnet/minecraft/world/entity/LivingEntity;"
                    + "Lnet/minecraft/world/phys/BlockHitResult;"
                    + "Lnet/minecraft/world/entity/Entity;)V",
            at = @At("RETURN"),
            remap = false
    )
    private void pbextra$popBulletHoleSource(LivingEntity player, BlockHitResult hitResult, Entity projectile, CallbackInfo ci)
    {
        // Mixin places a RETURN injection before every return instruction in handleBlockHit, so
        // each normal exit pops exactly once.
        BulletHoleImpactContext.pop();
    }
}
