/*
 * Checks the server side of melee. The client sends a request packet, and the server damages one
 * target in front within reach and answers with animation and duration. It then starts a cooldown
 * that death, respawn and rejoining clear. The game is static, and a tick before each test lets
 * any cooldown left by an earlier test run out.
 */
package com.cyrarix.pbextra.melee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Worlds;

class MeleeServerTest {
    static TestGame game;
    static GunItem rifle;

    @BeforeAll
    static void start(@TempDir Path dir) {
        game = TestGame.fabric(dir);
        rifle = TestGame.gun("melee_rifle");
    }

    @BeforeEach
    void cooldownOver() {
        // Five ticks match melee_rifle's cooldown, so each test starts free to attack.
        game.tick(5);
    }

    /** The client's player on the server now (respawn and rejoin replace it). */
    static ServerPlayer player() {
        // Looked up by UUID on each call, because holding the old ServerPlayer would act on a
        // replaced entity.
        return game.server.getPlayerList().getPlayer(game.player.getUUID());
    }

    /** A request from the client with the rifle in the main hand; the answer, or null for none. */
    static MeleeResponsePacket melee(boolean offhand) {
        ServerPlayer player = player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(rifle));
        // The first new payload after the request is taken as the answer. This assumes the request
        // is handled before sendToServer returns.
        int before = player.receivedPayloads.size();
        PlatformServices.sendToServer(new MeleeRequestPacket(offhand));
        return player.receivedPayloads.size() == before ? null : (MeleeResponsePacket) player.receivedPayloads.get(before);
    }

    @Test
    void requestHitsInFrontAndInReachThenCoolsDown() {
        var level = game.server.overworld();
        LivingEntity front = Worlds.spawn(level, 0, 64, 3.2);
        // The missed entities are the player, one just beyond the front target, one behind and one
        // to the side. Together they bound reach and direction.
        List<LivingEntity> missed = List.of(player(), Worlds.spawn(level, 0, 64, 3.4), Worlds.spawn(level, 0, 64, -2),
                Worlds.spawn(level, 2, 64, 1));
        player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(TestGame.gun("plain_pistol")));
        assertNull(melee(true)); // the offhand gun has no melee settings

        MeleeResponsePacket answer = melee(false);
        // Health drops from 20 to 15, so one hit deals 5.
        assertEquals(15, front.getHealth());
        missed.forEach(entity -> assertEquals(20, entity.getHealth()));
        assertEquals(List.of(false, "animation.rifle.bash", 400),
                List.of(answer.isOffhand(), answer.getAnimationName(), answer.getDurationMillis()));

        // The offhand request just before returned nothing, and it did not start a cooldown,
        // because the first main-hand request succeeded at once.
        assertNull(melee(false));
        game.tick(4);
        assertNull(melee(false));
        game.tick(1);
        // Blocked right after a hit, still blocked after four ticks and allowed on the fifth, so
        // the cooldown is five ticks.
        assertNotNull(melee(false));
        assertEquals(10, front.getHealth());
    }

    @Test
    void deathLogoutAndRespawnClearTheCooldown() {
        var players = game.server.getPlayerList();
        assertNotNull(melee(false));
        player().die(player().damageSources().playerAttack(player()));
        // Each request here comes right after a successful one. Its success therefore shows that
        // the event before it cleared the cooldown.
        assertNotNull(melee(false));
        players.respawn(player(), false);
        assertNotNull(melee(false));

        players.remove(player());
        // A new ServerPlayer with the same UUID stands in for the same player rejoining.
        ServerPlayer back = new ServerPlayer(game.server, game.server.overworld());
        back.setUUID(game.player.getUUID());
        back.setPos(0, 64, 0);
        players.placeNewPlayer(back);
        assertNotNull(melee(false));
    }
}
