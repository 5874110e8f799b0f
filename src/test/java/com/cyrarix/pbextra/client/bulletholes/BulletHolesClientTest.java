/*
 * Tests how the client handles bullet-hole impact packets on a stone block, with one game shared
 * across ordered tests. An impact without visuals only plays its sound. One with visuals also
 * plays a distance-faded sound, adds three stone dust particles near the hit, and stores one
 * decal. The decal is drawn as a single stone-textured quad just off the block face; it fades over
 * the last fifth of its lifetime and then expires. The second test checks each event that must
 * drop stored decals: the block changing, its chunk loading again, a resource reload, bullet holes
 * turned off in settings, and a disconnect.
 */
package com.cyrarix.pbextra.client.bulletholes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.pbextra.bullethole.BulletHoleConfig;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.network.BulletHoleImpactPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Batch;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Vertex;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BulletHolesClientTest {
    static final BlockPos POS = new BlockPos(0, 1, 3);
    static final Vec3 HIT = new Vec3(0.5, 1.5, 3.0);
    static final Identifier STONE_HIT = Identifier.withDefaultNamespace("block.stone.hit");
    /**
     * Created once in start and shared, so played sounds and stored decals carry over from one
     * test to the next.
     */
    static TestGame game;

    @BeforeAll
    static void start(@TempDir Path dir) {
        game = TestGame.fabric(dir);
        // The block every impact lands on; its north face at z 3 is where the decal sits.
        game.minecraft.level.setBlock(POS, Blocks.STONE.defaultBlockState(), 3);
    }

    /**
     * Every call sends the same stone impact; only the visuals flag varies, deciding whether dust
     * and a decal come with the sound.
     */
    static void impact(boolean visuals) {
        PlatformServices.sendToPlayer(game.player,
                new BulletHoleImpactPacket(null, POS, Direction.NORTH, HIT, STONE_HIT, 1.5F, visuals));
    }

    static List<Vertex> frame() {
        return game.frame(Vec3.ZERO, new Frustum());
    }

    @Test
    @Order(1)
    void stoneImpactPlaysFadingSoundAddsDustAndADecalThatFadesAndExpires() {
        // Both lists keep recording from here on, so the indexes and sizes below count this test's
        // additions.
        List<SoundInstance> sounds = game.minecraft.getSoundManager().played();
        List<ParticleEngine.Added> dust = game.minecraft.particleEngine.added();
        impact(false);
        assertEquals(1, sounds.size());
        assertEquals(0, dust.size());
        assertEquals(0, BulletHoleDecals.storedDecalCount());

        impact(true);
        // Index 1 is the second impact's sound; index 0 belongs to the impact without visuals.
        SoundInstance sound = sounds.get(1);
        assertEquals(STONE_HIT, sound.getIdentifier());
        double distance = Math.sqrt(HIT.distanceToSqr(game.minecraft.player.getEyePosition()));
        // Volume falls linearly with distance from the player's eyes and reaches zero at 15
        // blocks; for example, 6 blocks away gives 1 - 6/15 = 0.6.
        assertEquals(1.0 - distance / 15.0, sound.getVolume(), 1e-4);
        assertEquals(3, dust.size());
        // Each dust particle carries the stone state and lies within 0.2 blocks of the hit, since
        // the squared distance is under 0.04.
        assertTrue(dust.stream().allMatch(added -> ((BlockParticleOption) added.options()).getState().is(Blocks.STONE)
                && HIT.distanceToSqr(added.x(), added.y(), added.z()) < 0.04));

        List<Batch> drawn = game.minecraft.renderBuffers().bufferSource().drawn();
        List<Vertex> quad = frame();
        assertEquals(1, drawn.size());
        // A single batch whose Sampler0 texture is the stone hole texture.
        assertEquals(BulletHoleConfig.STONE_TEXTURE, drawn.get(0).renderType().setup().textures().get("Sampler0"));
        assertEquals(4, quad.size());
        for (Vertex vertex : quad) {
            // The quad sits at z 2.9975, 0.0025 in front of the north face at z 3, and faces -Z;
            // alpha 255 means no fade yet, and x and y stay within 0.1 of the hit.
            assertEquals(2.9975, vertex.z, 1e-4);
            assertEquals(-1.0F, vertex.normalZ);
            assertEquals(255, vertex.alpha);
            assertTrue(Math.abs(vertex.x - 0.5) < 0.1 && Math.abs(vertex.y - 1.5) < 0.1);
        }

        // Lifetime 2900 ticks, the last fifth fading: 100 ticks before the end the alpha is 255 * 100 / 580.
        game.tick(2800);
        // 255 * 100 / 580 is about 43.97, so 43 shows the result is truncated, not rounded.
        assertEquals(43, frame().get(0).alpha);
        // 120 more ticks reach 2920, past the 2900-tick lifetime, so the decal leaves storage and
        // the frame is empty.
        game.tick(120);
        assertEquals(0, BulletHoleDecals.storedDecalCount());
        assertEquals(List.of(), frame());
    }

    /**
     * Adds one decal and checks it is the only one stored, which also proves the step before left
     * none behind.
     */
    static void hole() {
        impact(true);
        assertEquals(1, BulletHoleDecals.storedDecalCount());
    }

    @Test
    @Order(2)
    void blockChangeChunkReloadResourceReloadSettingsAndDisconnectRemoveTheDecal() {
        hole();
        game.minecraft.level.setBlock(POS, Blocks.DIRT.defaultBlockState(), 3);
        // The decal is expected to be gone within 20 ticks of the block turning to dirt; stone is
        // then put back so later holes have a surface.
        game.tick(20);
        assertEquals(0, BulletHoleDecals.storedDecalCount());
        game.minecraft.level.setBlock(POS, Blocks.STONE.defaultBlockState(), 3);

        hole();
        // A chunk loading at the decal's position drops its decals at once, with no tick needed.
        game.minecraft.level.onChunkLoaded(new LevelChunk(game.minecraft.level, new ChunkPos(POS)));
        assertEquals(0, BulletHoleDecals.storedDecalCount());

        hole();
        game.minecraft.reloadResourcePacks();
        assertEquals(0, BulletHoleDecals.storedDecalCount());

        hole();
        // Saving the setting clears stored decals right away, and while it is off an impact with
        // visuals adds none.
        PointBlankExtraConfig.ENABLE_BULLET_HOLES.set(false);
        PointBlankExtraConfig.save();
        assertEquals(0, BulletHoleDecals.storedDecalCount());
        impact(true);
        assertEquals(0, BulletHoleDecals.storedDecalCount());
        // Turned back on so the disconnect check starts with bullet holes working.
        PointBlankExtraConfig.ENABLE_BULLET_HOLES.set(true);
        PointBlankExtraConfig.save();

        hole();
        game.minecraft.disconnect();
        assertEquals(0, BulletHoleDecals.storedDecalCount());
    }
}
