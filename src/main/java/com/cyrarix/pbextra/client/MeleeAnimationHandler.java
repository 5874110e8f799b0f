package com.cyrarix.pbextra.client;

import com.cyrarix.pbextra.melee.MeleeAnimationController;
import com.cyrarix.pbextra.melee.MeleeSwingClock;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Client melee swing: at most one runs at a time, on a MeleeAnimationController for the held gun,
 * and it ends at its MeleeSwingClock deadline. Called on the client main thread only.
 */
public final class MeleeAnimationHandler {
    private static final String CONTROLLER_NAME = "pointblankextra_melee";

    private static MeleeAnimationController controller;
    private static MeleeSwingClock clock;

    private MeleeAnimationHandler() {
    }

    /**
     * Sound keyframes of melee animations play at the local player. Call once at client start.
     */
    public static void install() {
        MeleeAnimationController.soundKeyframeListener = keyframe -> {
            LocalPlayer player = Minecraft.getInstance().player;
            Identifier sound = Identifier.tryParse(keyframe.getSound());
            if (player != null && sound != null) {
                player.playSound(SoundEvent.createVariableRangeEvent(sound), 1.0F, 1.0F);
            }
        };
    }

    /**
     * A new swing replaces a running one. Nothing plays when the hand no longer holds a gun.
     */
    public static void playMeleeAnimation(boolean offhand, String animationName, int durationMillis) {
        stopAndClear();
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        ItemStack stack = offhand ? player.getOffhandItem() : player.getMainHandItem();
        if (!(stack.getItem() instanceof GunItem gun)) {
            return;
        }
        controller = new MeleeAnimationController(gun, CONTROLLER_NAME);
        controller.triggerAnimation(animationName);
        clock = new MeleeSwingClock(durationMillis, nowMillis());
    }

    public static void tick() {
        if (clock != null && clock.isDeadlineReached(nowMillis())) {
            stopAndClear();
        }
    }

    public static void stopAndClear() {
        if (controller != null) {
            controller.release();
        }
        controller = null;
        clock = null;
    }

    /**
     * True for the local player while the swing runs; the deadline is checked here too, so a
     * late tick never keeps the lock.
     */
    public static boolean blocksWeaponActions(LivingEntity entity) {
        return clock != null && entity != null && entity == Minecraft.getInstance().player
                && !clock.isDeadlineReached(nowMillis());
    }

    /**
     * Monotonic, as in MeleeInputHandler.
     */
    private static long nowMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
