/*
 * Tests toggle aiming, where resolveRightMouseState maps the physical right-mouse state to the
 * aiming state. Fed through Point Blank's client tick, a press and release leave the gun aimed,
 * and the next press and release stop it. With no gun in hand, the physical state passes through
 * unchanged. After a press and release with the gun, the test checks that the toggle is reset by
 * emptying the hand, by replacing the player, and by disconnecting.
 */
package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.client.ClientEventHandler;
import com.vicmatskiv.pointblank.client.GunClientState;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToggleAimingTest {
    @TempDir
    Path dir;
    /**
     * A gun with a single fire mode, shared by the old and the respawned player.
     */
    final ItemStack gun = new ItemStack(new GunItem(new Item.Properties(), "scout", new FireModeInstance("single", null, 5)));

    /**
     * Feeds each physical right-mouse state in turn through resolveRightMouseState and collects
     * the aiming result, so argument order is call order.
     */
    static List<Boolean> aim(LocalPlayer player, boolean... physical) {
        List<Boolean> aiming = new ArrayList<>();
        for (boolean state : physical) {
            aiming.add(ToggleAimingController.resolveRightMouseState(player, state));
        }
        return aiming;
    }

    @Test
    void pressesToggleWithAGunTheButtonPassesWithoutOneAndLeavingOrRespawningClears() {
        TestGame game = TestGame.fabric(dir);
        LocalPlayer player = game.minecraft.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        // Point Blank's client tick aims by the right mouse state it sees: press, release, press, release.
        KeyMapping rightMouse = game.minecraft.options.keyUse;
        ClientEventHandler handler = new ClientEventHandler();
        List<Boolean> aiming = new ArrayList<>();
        for (Runnable button : List.<Runnable>of(rightMouse::press, rightMouse::release, rightMouse::press, rightMouse::release)) {
            button.run();
            handler.onClientTick();
            aiming.add(GunClientState.getState(gun).isAiming());
        }
        // The release does not end aiming; only the second press does, so the toggle takes effect
        // inside Point Blank's tick.
        assertEquals(List.of(true, true, false, false), aiming);

        // A press and release with the gun switch the toggle on before the hand is emptied.
        aim(player, true, false);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With no gun, the physical state is returned as is, including two held calls in a row.
        assertEquals(List.of(false, true, true, false), aim(player, false, true, true, false));
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        assertEquals(List.of(false), aim(player, false)); // the toggle did not outlast the empty hand

        game.tick(1);
        aim(player, true, false);
        // A new LocalPlayer holding the same gun stack; replacePlayer and a tick must clear the
        // toggle set on the old player.
        LocalPlayer respawned = new LocalPlayer(game.minecraft.level);
        respawned.setItemInHand(InteractionHand.MAIN_HAND, gun);
        game.minecraft.replacePlayer(respawned);
        game.tick(1);
        assertEquals(List.of(false), aim(respawned, false));

        aim(respawned, true, false);
        ClientLevel level = game.minecraft.level;
        game.minecraft.disconnect();
        // Level and player are put back after disconnect so the check asks about the same player.
        game.minecraft.level = level;
        game.minecraft.player = respawned;
        assertEquals(List.of(false), aim(respawned, false));
    }
}
