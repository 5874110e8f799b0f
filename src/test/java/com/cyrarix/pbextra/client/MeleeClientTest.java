package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.melee.MeleeResponsePacket;
import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeleeClientTest {
    @TempDir
    Path dir;
    TestGame game;

    /** Presses and lets go of the melee key, then one tick runs; the server's answers so far. */
    long press() {
        ClientKeybinds.MELEE_KEY.press();
        ClientKeybinds.MELEE_KEY.release();
        game.tick(1);
        return game.player.receivedPayloads.stream().filter(MeleeResponsePacket.class::isInstance).count();
    }

    @Test
    void meleeKeySendsOneRequestPerCooldownAndTheAnswerLocksTheGunUntilTheDeadline() throws Exception {
        game = TestGame.fabric(dir);
        GunItem rifle = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("pointblank", "i4_rifle"),
                new GunItem(new Item.Properties(), "i4_rifle"));
        LocalPlayer player = game.minecraft.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(rifle));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(rifle));

        game.minecraft.setScreen(new Screen(Component.literal("open")) {});
        assertEquals(0, press());
        game.minecraft.setScreen(null);

        assertEquals(1, press());
        assertTrue(MeleeAnimationHandler.blocksWeaponActions(player));
        // Swing of 400 ms plus the clock's 150 ms grace; the cooldown of 20 ticks is 1050 ms on the client.
        Thread.sleep(600);
        assertFalse(MeleeAnimationHandler.blocksWeaponActions(player));
        game.tick(20); // the server's cooldown is over
        assertEquals(1, press());
        Thread.sleep(600);
        assertEquals(2, press());
        assertTrue(MeleeAnimationHandler.blocksWeaponActions(player));

        ClientLevel level = game.minecraft.level;
        game.minecraft.disconnect();
        game.minecraft.level = level;
        game.minecraft.player = player;
        assertFalse(MeleeAnimationHandler.blocksWeaponActions(player));
    }
}
