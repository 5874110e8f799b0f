/*
 * Eases aim-down-sights progress and first-person FOV over 400 ms when the held item changes,
 * instead of letting them jump. blend takes the incoming aim progress each frame and, after a
 * switch to a different gun, fades linearly from the value last shown. bridgeFov does the same for
 * FOV after a switch away from a gun. The two fades share static state, and an active FOV fade
 * cancels or suppresses the progress fade. reset clears everything, and blend calls it when the
 * client player's id changes.
 */
package com.cyrarix.pbextra.client;

import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.vicmatskiv.pointblank.item.GunItem;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public final class AdsSwitchBlend {
    /**
     * Both fades last 400 ms. A previous frame older than 250 ms counts as stale, so no fade
     * starts from an outdated value.
     */
    private static final long FADE_MILLIS = 400L;
    private static final long FADE_NANOS = FADE_MILLIS * 1_000_000L;
    private static final long STALE_NANOS = 250_000_000L;
    /**
     * Below this outgoing progress, or an FOV rise under 0.5, a switch snaps instead of fading.
     */
    private static final float MIN_OUTGOING_PROGRESS = 0.02f;
    private static final float MIN_FOV_DELTA = 0.5f;

    private AdsSwitchBlend() {
    }

    /**
     * Aim-progress fade state shared across calls; a player id of -1 means no player has been seen
     * since the last reset.
     */
    private static int lastPlayerId = -1;
    private static UUID lastGunId;
    private static float lastDisplayedProgress;
    private static long lastUpdateNanos;
    private static float fadeFromProgress;
    private static long fadeStartNanos;
    private static boolean fading;

    /**
     * FOV fade state for each call site: index 1 serves calls with useFovSetting true, index 0 the
     * rest.
     */
    private static final class FovFade {
        Object lastHeldKey;
        float lastUsedFov;
        long lastUpdateNanos;
        float fadeFromFov;
        long fadeStartNanos;
        boolean fading;
    }

    private static final FovFade[] FOV_FADES = {new FovFade(), new FovFade()};

    public static float blend(float vpbProgress) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc == null ? null : mc.player;

        if (!PointBlankExtraConfig.ENABLE_MOD.get() || player == null) {
            reset();
            return vpbProgress;
        }

        long now = System.nanoTime();

        if (player.getId() != lastPlayerId) {
            reset();
        }

        UUID gunId = currentGunId(player);
        // Only a change to a non-null gun id counts, but switching to no gun stores null, so
        // equipping any gun afterwards counts as a switch.
        boolean switched = gunId != null && !gunId.equals(lastGunId);
        boolean previousFrameUsable = (now - lastUpdateNanos) <= STALE_NANOS;

        if (switched) {
            // An FOV fade already running takes precedence, so the progress fade is dropped rather
            // than stacked on top of it.
            if (anyFovFadeActive()) {
                fading = false;
            } else if (previousFrameUsable && lastDisplayedProgress > MIN_OUTGOING_PROGRESS) {
                fadeFromProgress = lastDisplayedProgress;
                fadeStartNanos = now;
                fading = true;
            } else {
                fading = false;
            }
        }

        lastPlayerId = player.getId();
        lastGunId = gunId;
        lastUpdateNanos = now;

        float displayed = vpbProgress;
        if (fading && !anyFovFadeActive()) {
            long elapsed = now - fadeStartNanos;
            if (elapsed >= FADE_NANOS) {
                fading = false;
            } else {
                // Linear fade: with fadeFromProgress 0.8, vpbProgress 0 and 100 ms elapsed,
                // remaining is 0.75 and displayed is 0.6.
                float remaining = 1f - (float) elapsed / (float) FADE_NANOS;
                displayed = vpbProgress + (fadeFromProgress - vpbProgress) * remaining;
            }
        }
        // Stores the blended value rather than the input, so a second switch mid-fade starts from
        // what was actually shown.
        lastDisplayedProgress = displayed;
        return displayed;
    }

    public static void reset() {
        lastPlayerId = -1;
        lastGunId = null;
        lastDisplayedProgress = 0f;
        lastUpdateNanos = 0L;
        fadeFromProgress = 0f;
        fadeStartNanos = 0L;
        fading = false;
        resetFovFades();
    }

    public static double bridgeFov(boolean useFovSetting, double fov) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc == null ? null : mc.player;

        // Outside first person the FOV passes through unchanged and all FOV fades are cleared.
        if (!PointBlankExtraConfig.ENABLE_MOD.get() || player == null || !mc.options.getCameraType().isFirstPerson()) {
            resetFovFades();
            return fov;
        }

        FovFade state = FOV_FADES[useFovSetting ? 1 : 0];
        long now = System.nanoTime();
        Object heldKey = heldKey(player);
        boolean itemChanged = !Objects.equals(heldKey, state.lastHeldKey);

        boolean gunHeld = currentGunId(player) != null;

        float target = (float) fov;
        // A fade starts only when the held item changes to something other than a gun, the last
        // frame is fresh and the FOV must rise by at least 0.5, for example from 30 to 70.
        if (itemChanged && !gunHeld && !state.fading
                && (now - state.lastUpdateNanos) <= STALE_NANOS
                && state.lastUsedFov <= target - MIN_FOV_DELTA) {
            state.fadeFromFov = state.lastUsedFov;
            state.fadeStartNanos = now;
            state.fading = true;
        }

        double result = fov;
        if (state.fading) {
            long elapsed = now - state.fadeStartNanos;
            // The fade stops early once the target is no longer above the starting FOV.
            if (elapsed >= FADE_NANOS || target <= state.fadeFromFov) {
                state.fading = false;
            } else {
                // Continuing the 30 to 70 example, 200 ms in gives remaining 0.5 and a result of
                // 50.
                float remaining = 1f - (float) elapsed / (float) FADE_NANOS;
                result = target + (state.fadeFromFov - target) * remaining;
            }
        }

        state.lastHeldKey = heldKey;
        state.lastUpdateNanos = now;
        state.lastUsedFov = (float) result;
        return result;
    }

    private static UUID currentGunId(LocalPlayer player) {
        ItemStack stack = GunItem.getMainHeldGunItemStack(player);
        if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof GunItem)) {
            return null;
        }
        return GunItem.getItemStackId(stack);
    }

    /**
     * Keys the held stack by its gun id when it has one, otherwise by its item, so two different
     * guns differ from each other; null means an empty hand.
     */
    private static Object heldKey(LocalPlayer player) {
        ItemStack stack = GunItem.getMainHeldGunItemStack(player);
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        if (stack.getItem() instanceof GunItem) {
            UUID id = GunItem.getItemStackId(stack);
            if (id != null) {
                return id;
            }
        }
        return stack.getItem();
    }

    private static boolean anyFovFadeActive() {
        return FOV_FADES[0].fading || FOV_FADES[1].fading;
    }

    private static void resetFovFades() {
        for (FovFade state : FOV_FADES) {
            state.lastHeldKey = null;
            state.lastUsedFov = 0f;
            state.lastUpdateNanos = 0L;
            state.fadeFromFov = 0f;
            state.fadeStartNanos = 0L;
            state.fading = false;
        }
    }
}
