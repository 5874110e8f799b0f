package com.cyrarix.pbextra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.melee.MeleeResponsePacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.client.GunClientState;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeleeLockTest {
    @TempDir
    Path dir;

    @Test
    void gunActionsFailWhileTheSwingRuns() throws InterruptedException {
        TestGame game = TestGame.fabric(dir);
        LocalPlayer player = game.minecraft.player;
        ItemStack stack = new ItemStack(new GunItem(new Item.Properties(), "i7_bayonet"));
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        GunClientState state = GunClientState.getState(stack);

        // The server's answer to a melee request starts a 100 ms swing (locked 250 ms with the grace).
        PlatformServices.sendToPlayer(game.player, new MeleeResponsePacket(false, "animation.model.melee", 100));
        assertEquals(List.of(false, false, false, false, false, false), actions(state, player, stack));
        Thread.sleep(300);
        assertEquals(List.of(true, true, true, true, true, true), actions(state, player, stack));
    }

    private static List<Boolean> actions(GunClientState state, LocalPlayer player, ItemStack stack) {
        return List.of(state.tryFire(player, stack, null), state.tryReload(player, stack), state.tryInspect(player, stack),
                state.tryDraw(player, stack), state.tryHide(player, stack), state.tryDeactivate(player, stack));
    }
}
