/*
 * Spawns a small burst of dust particles on the client at a bullet impact point, textured from the
 * struck block's state. The call returns early, spawning nothing, if an input is missing or the
 * mod is disabled. It also stops if no level or player is loaded, or if the block centre is more
 * than 256 blocks from the player. The weapon's bullet-hole settings stop it too when they are
 * disabled or allow no particles, and an air block stops it as well.
 */
package com.cyrarix.pbextra.client.bulletholes;

import com.cyrarix.pbextra.bullethole.BulletHoleConfig;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Small block-matching dust emitted from the struck surface when a bullet hole appears. */
public final class BulletHoleParticles {
    /**
     * Kept squared so it can be compared directly with distanceToSqr without taking a square root;
     * the limit is 256 blocks.
     */
    private static final double MAX_PACKET_DISTANCE_SQR = 256.0D * 256.0D;
    /**
     * Each spawn point is pushed 0.02 along the face normal so particles start just outside the
     * struck surface rather than inside the block.
     */
    private static final double SURFACE_OFFSET = 0.02D;

    private BulletHoleParticles() {}

    public static void spawn(Identifier weaponId, BlockPos pos, Direction face, Vec3 location) {
        if (pos == null || face == null || location == null || !PointBlankExtraConfig.isModEnabled()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null || minecraft.player == null) {
            return;
        }
        Vec3 blockCenter = Vec3.atCenterOf(pos);
        if (blockCenter.distanceToSqr(minecraft.player.position()) > MAX_PACKET_DISTANCE_SQR) {
            return;
        }
        // A null weapon id uses the built-in defaults instead of a per-weapon lookup.
        BulletHoleConfig config = weaponId == null
                ? BulletHoleConfig.BUILT_IN_DEFAULTS
                : WeaponExtraDataManager.getData(weaponId).getBulletHoles();
        if (!config.isEnabled()) {
            return;
        }
        int count = config.getMaxBlockParticles();
        if (count <= 0) {
            return;
        }
        BlockState state = level.getBlockState(pos);
        // The state is read at spawn time, so an air block at this position yields no particles
        // even if a hole was placed.
        if (state.isAir()) {
            return;
        }

        BlockParticleOption particle = new BlockParticleOption(ParticleTypes.BLOCK, state);
        RandomSource random = level.getRandom();
        // Each step value is -1, 0 or 1, and together they form the outward unit normal of the
        // struck face.
        double normalX = face.getStepX();
        double normalY = face.getStepY();
        double normalZ = face.getStepZ();

        for (int i = 0; i < count; i++) {
            // Each particle lands within ±0.1 of the hit on every axis, then is shifted outward.
            // For example, on an UP face a nextDouble of 0.75 gives y = hit.y + 0.05 + 0.02.
            double x = location.x + (random.nextDouble() - 0.5D) * 0.2D + normalX * SURFACE_OFFSET;
            double y = location.y + (random.nextDouble() - 0.5D) * 0.2D + normalY * SURFACE_OFFSET;
            double z = location.z + (random.nextDouble() - 0.5D) * 0.2D + normalZ * SURFACE_OFFSET;
            // Outward speed along the normal is 0.05 to 0.15, with ±0.05 of sideways jitter added
            // on each axis. The extra 0.02 on Y gives every particle a slight upward drift,
            // whatever face was hit.
            double speed = 0.05D + random.nextDouble() * 0.10D;
            double velocityX = normalX * speed + (random.nextDouble() - 0.5D) * 0.10D;
            double velocityY = normalY * speed + (random.nextDouble() - 0.5D) * 0.10D + 0.02D;
            double velocityZ = normalZ * speed + (random.nextDouble() - 0.5D) * 0.10D;
            level.addParticle(particle, x, y, z, velocityX, velocityY, velocityZ);
        }
    }
}
