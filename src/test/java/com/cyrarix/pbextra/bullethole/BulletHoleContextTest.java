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

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BulletHoleContextTest {
    @TempDir
    Path dir;

    @Test
    void hitScanHitIsTheGunsOnlyDuringItsOwnHandling() {
        TestGame game = TestGame.fabric(dir);
        GunItem pistol = gun("i7_pistol");
        GunItem carbine = gun("i7_carbine");
        BlockPos pos = new BlockPos(0, 64, 4);
        game.server.overworld().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 64.5, 4), Direction.NORTH, pos, false);

        // No projectile names the gun: the impact comes from the gun whose handleBlockHit runs.
        pistol.handleBlockHit(game.player, hit, null);
        // That context ends with the call, so a later projectile hit is the projectile's gun's.
        Platform.getInstance().getEventBus().post(new BlockHitEvent(game.player, hit,
                new SlowProjectile(game.server.overworld(), carbine)));

        assertEquals(List.of(BuiltInRegistries.ITEM.getKey(pistol), BuiltInRegistries.ITEM.getKey(carbine)),
                game.player.receivedPayloads.stream().filter(BulletHoleImpactPacket.class::isInstance)
                        .map(payload -> ((BulletHoleImpactPacket) payload).weaponId()).toList());
    }

    private static GunItem gun(String name) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("pointblank", name),
                new GunItem(new Item.Properties(), name));
    }
}
