package com.vicmatskiv.pointblank.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in for Point Blank's BlockHitEvent: a shot hit a block; listeners may cancel it. */
public class BlockHitEvent {
    private final LivingEntity player;
    private final BlockHitResult blockHitResult;
    private final Entity projectile;
    private boolean canceled;

    public BlockHitEvent(LivingEntity player, BlockHitResult blockHitResult, Entity projectile) {
        this.player = player;
        this.blockHitResult = blockHitResult;
        this.projectile = projectile;
    }

    public LivingEntity getPlayer() {
        return player;
    }

    public BlockHitResult getBlockHitResult() {
        return blockHitResult;
    }

    /** The projectile that hit, or null for a hit-scan shot. */
    public Entity getProjectile() {
        return projectile;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
