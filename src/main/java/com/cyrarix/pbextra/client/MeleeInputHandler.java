/*
 * Turns the melee key into melee requests to the server, called once per client tick. A tick goes
 * on only when the player and level exist, no screen is open, and the key is held or was pressed
 * this tick. A gun is then sought in the main hand and then the offhand. After the eligibility
 * check and the weapon's melee config allow it, a local cooldown decides whether to send a request
 * for that hand. lastWeaponId and nextAttackMillis hold the cooldown across ticks, and reset
 * clears them.
 */
package com.cyrarix.pbextra.client;

import com.cyrarix.pbextra.data.MeleeConfig;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.cyrarix.pbextra.melee.MeleeRequestPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class MeleeInputHandler {
    /**
     * One tick is 50 ms at the game's 20 ticks per second.
     */
    private static final long MILLIS_PER_TICK = 50L;
    /**
     * The extra tick makes the client wait a little longer than the configured cooldown.
     */
    private static final int CLIENT_COOLDOWN_MARGIN_TICKS = 1;

    /**
     * The cooldown applies only to the same weapon id, so switching to another weapon skips the
     * wait.
     */
    private static Identifier lastWeaponId;
    private static long nextAttackMillis;

    private MeleeInputHandler() {
    }

    public static void tick(Minecraft minecraft, boolean pressedThisTick) {
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null || minecraft.screen != null) {
            return;
        }

        boolean held = ClientKeybinds.MELEE_KEY.isDown();
        // Holding the key keeps attempting every tick, and the cooldown below limits how often
        // requests go out.
        if (!held && !pressedThisTick) {
            return;
        }

        attemptMelee(player);
    }

    /**
     * With nextAttackMillis at zero and no weapon stored, the next attempt passes the cooldown
     * check at once.
     */
    public static void reset() {
        lastWeaponId = null;
        nextAttackMillis = 0L;
    }

    private static void attemptMelee(LocalPlayer player) {
        GunItem.OperableGunContext context = resolveGunContext(player);
        if (context == null || context.itemStack().isEmpty()) {
            return;
        }

        ItemStack stack = context.itemStack();
        if (!(stack.getItem() instanceof GunItem)) {
            return;
        }

        if (!MeleeEligibility.isMeleeAllowed(player, context.offhand())) {
            return;
        }

        MeleeConfig config = WeaponExtraDataManager.getMeleeConfig(stack);
        if (!config.isEnabled()) {
            return;
        }

        Identifier weaponId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (weaponId == null) {
            return;
        }

        // nanoTime only ever increases, so wall-clock changes can't shorten or lengthen the
        // cooldown.
        long now = System.nanoTime() / 1_000_000L;
        if (weaponId.equals(lastWeaponId) && now < nextAttackMillis) {
            return;
        }

        lastWeaponId = weaponId;
        // Example: a 10-tick cooldown becomes 11 ticks, or 550 ms. A cooldown of 0 or below is
        // raised to 1 tick, or 50 ms.
        long localCooldownTicks = Math.max(1L, config.getCooldownTicks() + (long) CLIENT_COOLDOWN_MARGIN_TICKS);
        nextAttackMillis = now + (localCooldownTicks * MILLIS_PER_TICK);

        // The cooldown is already stored at this point, so it runs even if the server rejects the
        // request.
        PlatformServices.sendToServer(new MeleeRequestPacket(context.offhand()));
    }

    private static GunItem.OperableGunContext resolveGunContext(LocalPlayer player) {
        // The main hand wins when both hands hold a gun. Null comes back only when neither hand
        // gives a non-empty stack.
        GunItem.OperableGunContext context = GunItem.resolveMainHandGunContext(player);
        if (context != null && !context.itemStack().isEmpty()) {
            return context;
        }

        context = GunItem.resolveOffhandGunContext(player);
        if (context != null && !context.itemStack().isEmpty()) {
            return context;
        }

        return null;
    }
}
