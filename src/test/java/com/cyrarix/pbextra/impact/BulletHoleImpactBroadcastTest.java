/*
 * Checks that Point Blank block hits become bullet hole impact packets sent to nearby players.
 * Hits go through the gun's handleBlockHit or through a BlockHitEvent posted on Point Blank's
 * event bus. The game and gun are static, so the second test measures changes in the player's
 * payload count instead of clearing it.
 */
package com.cyrarix.pbextra.impact;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.Platform;
import com.vicmatskiv.pointblank.entity.SlowProjectile;
import com.vicmatskiv.pointblank.event.BlockHitEvent;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Worlds;

class BulletHoleImpactBroadcastTest {
    static TestGame game;
    static GunItem gun;

    @BeforeAll
    static void start(@TempDir Path dir) {
        game = TestGame.fabric(dir);
        gun = TestGame.gun("melee_rifle");
    }

    static List<BulletHoleImpactPacket> impacts(ServerPlayer player) {
        return player.receivedPayloads.stream().filter(BulletHoleImpactPacket.class::isInstance)
                .map(BulletHoleImpactPacket.class::cast).toList();
    }

    @Test
    void stoneHitReachesPlayersWithin96Blocks() {
        // Clearing first lets the test compare the full list of the player's impact packets.
        game.player.receivedPayloads.clear();
        ServerPlayer edge = Worlds.join(game.server, 0.5, 64.5, 101, 0);
        // Edge and far stand half a block apart along z, on either side of the 96-block range.
        // Only edge receives the packet, so that boundary counts as in range.
        ServerPlayer far = Worlds.join(game.server, 0.5, 64.5, 101.5, 0);
        BlockHitResult stone = game.hit(5, Blocks.STONE);
        gun.handleBlockHit(game.player, stone, null);

        // The expected packet names the gun's id, the stone block and the stone hit sound, and the
        // record equality checks every field.
        BulletHoleImpactPacket sent = new BulletHoleImpactPacket(Identifier.parse("pointblank:melee_rifle"), stone.getBlockPos(),
                Direction.NORTH, stone.getLocation(), Identifier.parse("minecraft:block.stone.hit"), 1.5F, true);
        assertEquals(List.of(sent), impacts(game.player));
        assertEquals(List.of(sent), impacts(edge));
        assertEquals(List.of(), impacts(far));
    }

    @Test
    void airFluidAndCancelledHitsSendNothing() {
        int before = impacts(game.player).size();
        // Hits on air and on water must not produce a packet.
        gun.handleBlockHit(game.player, game.hit(8, Blocks.AIR), null);
        gun.handleBlockHit(game.player, game.hit(9, Blocks.WATER), null);
        BlockHitEvent event = new BlockHitEvent(game.player, game.hit(10, Blocks.STONE),
                new SlowProjectile(game.server.overworld(), gun));
        // The same event is posted first cancelled and then not, so only the cancelled state
        // differs between the two posts.
        event.setCanceled(true);
        Platform.getInstance().getEventBus().post(event);
        assertEquals(before, impacts(game.player).size());

        event.setCanceled(false);
        Platform.getInstance().getEventBus().post(event);
        // Only the uncancelled post adds a packet.
        assertEquals(before + 1, impacts(game.player).size());
    }
}
