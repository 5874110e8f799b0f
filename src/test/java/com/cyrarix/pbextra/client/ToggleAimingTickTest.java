package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.client.ClientEventHandler;
import com.vicmatskiv.pointblank.client.GunClientState;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToggleAimingTickTest {
    @TempDir
    Path dir;

    @Test
    void pointBlanksTickAimsByToggle() {
        TestGame game = TestGame.fabric(dir);
        ItemStack stack = new ItemStack(new GunItem(new Item.Properties(), "i7_scout", new FireModeInstance("single", null, 5)));
        game.minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        KeyMapping rightMouse = game.minecraft.options.keyUse;
        ClientEventHandler handler = new ClientEventHandler();

        GunClientState state = GunClientState.getState(stack);
        rightMouse.press();
        handler.onClientTick();
        assertTrue(state.isAiming());
        rightMouse.release();
        handler.onClientTick();
        assertTrue(state.isAiming()); // held aiming would end here
        rightMouse.press();
        handler.onClientTick();
        assertFalse(state.isAiming());
    }
}
