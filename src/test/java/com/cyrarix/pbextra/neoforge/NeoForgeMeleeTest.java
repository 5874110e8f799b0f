/*
 * Drives a melee attack on NeoForge from the key press onward. The server player and the client
 * player each hold the rifle, and a living entity stands two blocks ahead along z. One tick with
 * the melee key held must lower that entity's health to 17, and it must leave the client player in
 * a swing that blocks weapon actions.
 */
package com.cyrarix.pbextra.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.client.ClientKeybinds;
import com.cyrarix.pbextra.client.MeleeAnimationHandler;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Worlds;

class NeoForgeMeleeTest {
    @TempDir
    Path dir;

    @Test
    void meleeKeyRequestHurtsWhatIsInFrontAndTheAnswerSwingsTheGun() {
        TestGame game = NeoForgeGames.start(dir);
        // The server player and the client's player are separate objects, so each is given its own
        // rifle stack.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NeoForgeGames.RIFLE));
        game.minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NeoForgeGames.RIFLE));
        // This is the entity in front of the player that the melee request should reach.
        LivingEntity front = Worlds.spawn(game.player.level(), 0, 64, 2);

        ClientKeybinds.MELEE_KEY.press();
        // The key is released only after the tick, so the client tick sees it held. The server
        // ticks before the client in this helper.
        game.tick(1);
        ClientKeybinds.MELEE_KEY.release();

        // 17 is the health after one hit. In the server events test each later allowed hit takes 3
        // more (17, 14, 11, 8).
        assertEquals(17, front.getHealth());
        assertTrue(MeleeAnimationHandler.blocksWeaponActions(game.minecraft.player), "the answer started the swing on the client");
    }
}
