/*
 * Checks which weapon id an impact packet carries for a hitscan hit compared with a projectile
 * hit. A hitscan hit goes through the pistol's handleBlockHit with no projectile. A BlockHitEvent
 * is then posted with a slow projectile from the carbine. The player's impact payloads are
 * expected to name the pistol and then the carbine, in that order, so the gun context from the
 * first call must not carry over to the event.
 */
package com.cyrarix.pbextra.bullethole;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.Platform;
import com.vicmatskiv.pointblank.entity.SlowProjectile;
import com.vicmatskiv.pointblank.event.BlockHitEvent;
import com.vicmatskiv.pointblank.item.GunItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BulletHoleContextTest {
    /**
     * JUnit gives each test a fresh directory, which is handed to TestGame.fabric.
     */
    @TempDir
    Path dir;

    @Test
    void hitScanHitIsTheGunsOnlyDuringItsOwnHandling() {
        TestGame game = TestGame.fabric(dir);
        GunItem pistol = TestGame.gun("pistol");
        GunItem carbine = TestGame.gun("carbine");
        // Both hits reuse this one block hit result, so only the source of the weapon differs
        // between the two packets.
        BlockHitResult hit = game.hit(4, Blocks.STONE);

        // No projectile names the gun: the impact comes from the gun whose handleBlockHit runs.
        pistol.handleBlockHit(game.player, hit, null);
        // That context ends with the call, so a later projectile hit is the projectile's gun's.
        Platform.getInstance().getEventBus().post(new BlockHitEvent(game.player, hit,
                new SlowProjectile(game.server.overworld(), carbine)));

        // The filter drops every other payload the player received, so the list holds only impact
        // weapon ids, in the order they arrived.
        assertEquals(List.of(BuiltInRegistries.ITEM.getKey(pistol), BuiltInRegistries.ITEM.getKey(carbine)),
                game.player.receivedPayloads.stream().filter(BulletHoleImpactPacket.class::isInstance)
                        .map(payload -> ((BulletHoleImpactPacket) payload).weaponId()).toList());
    }
}
