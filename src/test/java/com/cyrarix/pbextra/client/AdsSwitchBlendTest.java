/*
 * Tests how the client blends the aim-down-sights state when the held item changes. The rifle is
 * aimed to full progress and then swapped for an unaimed pistol. The pistol's aiming progress
 * starts near the rifle's and reaches zero after about 400 ms. A second part checks that the field
 * of view eases from a gun's narrower value to a plain item's wider one over the same span. The
 * waits use Thread.sleep, so the blend follows real time, not game ticks.
 */
package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.client.GunClientState;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdsSwitchBlendTest {
    @TempDir
    Path dir;

    @Test
    void switchingWhileAimedFadesOver400Millis() throws InterruptedException {
        TestGame game = TestGame.fabric(dir);
        LocalPlayer player = game.minecraft.player;
        ItemStack rifle = new ItemStack(new GunItem(new Item.Properties(), "rifle"));
        ItemStack pistol = new ItemStack(new GunItem(new Item.Properties(), "pistol"));
        player.setItemInHand(InteractionHand.MAIN_HAND, rifle);
        // Four setAiming calls are enough to bring the rifle to full progress, as the next
        // assertion checks.
        for (int tick = 0; tick < 4; tick++) {
            GunClientState.getState(rifle).setAiming(true);
        }
        assertEquals(1.0F, GunClientState.getState(rifle).getAimingProgress(1.0F));

        // The pistol is not aimed, yet its progress starts where the rifle's was and fades out.
        player.setItemInHand(InteractionHand.MAIN_HAND, pistol);
        // Read right after the swap, the progress is still above 0.8 because the fade has barely
        // started.
        assertTrue(GunClientState.getState(pistol).getAimingProgress(1.0F) > 0.8F);
        // 420 ms is 20 ms past the 400 ms blend, which leaves slack for timing.
        Thread.sleep(420);
        assertEquals(0.0F, GunClientState.getState(pistol).getAimingProgress(1.0F));

        // From a narrower view with a gun to the wider one of a plain item: the view widens over 400 ms.
        GameRenderer renderer = game.minecraft.gameRenderer;
        Camera camera = renderer.getMainCamera();
        game.minecraft.options.fov().set(30);
        // With a gun in hand and no blend running, the renderer reports the 30 set in options
        // unchanged.
        assertEquals(30.0D, renderer.getFov(camera, 1.0F, true));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item(new Item.Properties())));
        // The option is raised only after the switch, so the target becomes 70 while the view
        // shown must still sit near the old 30.
        game.minecraft.options.fov().set(70);
        assertTrue(renderer.getFov(camera, 1.0F, true) < 40.0D);
        Thread.sleep(420);
        assertEquals(70.0D, renderer.getFov(camera, 1.0F, true));
    }
}
