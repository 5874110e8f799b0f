/*
 * Tests the melee key from the client press to the server's answer. press() simulates a press, a
 * release and one tick, then counts every MeleeResponsePacket received so far, so the count is
 * cumulative. actions() collects whether each of Point Blank's six gun actions is allowed. A press
 * with a screen open sends nothing. The first answer locks every action until the swing deadline,
 * and a second answer needs both the server and the client cooldown to have passed. Disconnecting
 * clears the lock.
 */
package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.melee.MeleeResponsePacket;
import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.client.GunClientState;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeleeClientTest {
    @TempDir
    Path dir;
    /**
     * Set at the start of the test and read by press(), so press() works only after
     * TestGame.fabric has run.
     */
    TestGame game;

    /** Presses and lets go of the melee key, then one tick runs; the server's answers so far. */
    long press() {
        ClientKeybinds.MELEE_KEY.press();
        ClientKeybinds.MELEE_KEY.release();
        game.tick(1);
        return game.player.receivedPayloads.stream().filter(MeleeResponsePacket.class::isInstance).count();
    }

    /** What Point Blank's fire, reload, inspect, draw, hide and deactivate of the gun answer. */
    static List<Boolean> actions(LocalPlayer player, ItemStack stack) {
        GunClientState state = GunClientState.getState(stack);
        return List.of(state.tryFire(player, stack, null), state.tryReload(player, stack), state.tryInspect(player, stack),
                state.tryDraw(player, stack), state.tryHide(player, stack), state.tryDeactivate(player, stack));
    }

    @Test
    void meleeKeySendsOneRequestPerCooldownAndTheAnswerLocksTheGunUntilTheDeadline() throws Exception {
        game = TestGame.fabric(dir);
        GunItem rifle = TestGame.gun("default_melee_rifle");
        LocalPlayer player = game.minecraft.player;
        ItemStack stack = new ItemStack(rifle);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The server player holds its own stack of the same rifle, so the server side also sees a
        // melee gun in hand.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(rifle));

        game.minecraft.setScreen(new Screen(Component.literal("open")) {});
        // The count stays at zero: the open screen keeps the press from reaching the server.
        assertEquals(0, press());
        game.minecraft.setScreen(null);

        assertEquals(1, press());
        // Right after the answer, every action is refused while the swing runs.
        assertEquals(List.of(false, false, false, false, false, false), actions(player, stack));
        // Swing of 400 ms plus the clock's 150 ms grace; the cooldown of 20 ticks is 1050 ms on the client.
        Thread.sleep(600);
        assertEquals(List.of(true, true, true, true, true, true), actions(player, stack));
        game.tick(20); // the server's cooldown is over
        // Still 1: only about 600 ms of real time has passed, short of the client's 1050 ms, even
        // though the server's 20 ticks are over.
        assertEquals(1, press());
        Thread.sleep(600);
        // About 1200 ms have now passed since the first answer, beyond the 1050 ms client
        // cooldown, so a second answer arrives and starts a new lock.
        assertEquals(2, press());
        assertTrue(MeleeAnimationHandler.blocksWeaponActions(player));

        ClientLevel level = game.minecraft.level;
        // Level and player are put back after disconnect so the check asks about the same player;
        // the lock must not outlast the session.
        game.minecraft.disconnect();
        game.minecraft.level = level;
        game.minecraft.player = player;
        assertFalse(MeleeAnimationHandler.blocksWeaponActions(player));
    }
}
