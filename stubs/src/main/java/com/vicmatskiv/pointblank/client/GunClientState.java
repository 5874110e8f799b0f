package com.vicmatskiv.pointblank.client;

import com.vicmatskiv.pointblank.item.GunItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Point Blank's GunClientState: each action starts at once; aiming moves the progress a quarter per tick. */
public class GunClientState {
    private static final float AIMING_STEP = 0.25F;
    private static final Map<UUID, GunClientState> STATES = new ConcurrentHashMap<>();

    private boolean aiming;
    private float aimingProgress;
    private float previousAimingProgress;

    /** The state of the gun stack, made the first time it is asked for. */
    public static GunClientState getState(ItemStack itemStack) {
        return STATES.computeIfAbsent(GunItem.getItemStackId(itemStack), id -> new GunClientState());
    }

    public boolean tryFire(LivingEntity player, ItemStack itemStack, Entity targetEntity) {
        return true;
    }

    public boolean tryReload(LivingEntity player, ItemStack itemStack) {
        return true;
    }

    public boolean tryInspect(LivingEntity player, ItemStack itemStack) {
        return true;
    }

    public boolean tryDraw(LivingEntity player, ItemStack itemStack) {
        return true;
    }

    public boolean tryHide(LivingEntity player, ItemStack itemStack) {
        return true;
    }

    public boolean tryDeactivate(LivingEntity player, ItemStack itemStack) {
        return true;
    }

    public boolean isAiming() {
        return aiming;
    }

    /** One client tick with the aiming key held or not. */
    public void setAiming(boolean aiming) {
        this.aiming = aiming;
        previousAimingProgress = aimingProgress;
        aimingProgress = Math.max(0.0F, Math.min(1.0F, aimingProgress + (aiming ? AIMING_STEP : -AIMING_STEP)));
    }

    /** The aiming progress from 0 (hip) to 1 (aimed), between the last two ticks. */
    public float getAimingProgress(float partialTick) {
        return previousAimingProgress + (aimingProgress - previousAimingProgress) * partialTick;
    }
}
