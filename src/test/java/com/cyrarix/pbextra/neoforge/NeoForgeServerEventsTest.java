/*
 * Checks that the server's melee cooldown outlasts a second request and is cleared by each of
 * three events: death, a logout followed by a login, and the clone made on respawn. Every request
 * is recorded as the target's health just after it. A hit lowers the health by 3, and a request
 * blocked by the cooldown leaves it unchanged. The expected list is 17 for the first hit, 17 again
 * when the cooldown blocks, then 14, 11 and 8, each after one clearing event.
 */
package com.cyrarix.pbextra.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.melee.MeleeRequestPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Worlds;

class NeoForgeServerEventsTest {
    @TempDir
    Path dir;

    @Test
    void deathLogoutAndCloneClearTheMeleeCooldown() {
        TestGame game = NeoForgeGames.start(dir);
        PlayerList players = game.server.getPlayerList();
        ServerPlayer player = game.player;
        LivingEntity target = Worlds.spawn(player.level(), 0, 64, 2);
        List<Float> health = new ArrayList<>();

        health.add(melee(player, target));
        health.add(melee(player, target));
        // The player dies while the cooldown from the first hit still holds. Only the death can
        // let the next request through.
        player.die(player.damageSources().playerAttack(player));
        health.add(melee(player, target));
        // Removing the player and placing it again stands for a logout and a login of the same
        // object.
        players.remove(player);
        players.placeNewPlayer(player);
        health.add(melee(player, target));
        // respawn gives back a new player object, and it is that clone which must start with no
        // cooldown.
        health.add(melee(players.respawn(player, false), target));
        assertEquals(List.of(17f, 17f, 14f, 11f, 8f), health, "the cooldown holds until a NeoForge event clears it");
    }

    /** The client asks to melee with the gun the server player holds; the target's health after. */
    private static float melee(ServerPlayer player, LivingEntity target) {
        // The rifle is set on every call because the player passed in may be the fresh one from
        // respawn.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NeoForgeGames.RIFLE));
        // Health is read straight after sending, so the request is handled within this call.
        PlatformServices.sendToServer(new MeleeRequestPacket(false));
        return target.getHealth();
    }
}
