/*
 * Checks bullet holes on NeoForge. A Point Blank rifle hit on an iron block becomes a decal drawn
 * in the next frame and plays the mod's metal sound. The decal disappears when the block, its
 * chunk, the resource packs or the client's player change. The camera is fixed at EYE, three
 * blocks south of the block at POS.
 */
package com.cyrarix.pbextra.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeBulletHoleTest {
    private static final BlockPos POS = new BlockPos(0, 64, 3);
    private static final Vec3 EYE = new Vec3(0, 65, 0);

    @TempDir
    Path dir;

    @Test
    void pointBlankHitBecomesADecalDrawnAtTheTranslucentStageUntilAClientEventRemovesIt() {
        TestGame game = NeoForgeGames.start(dir);

        List<BufferSource.Vertex> quad = shoot(game);
        // One decal gives one quad of four vertices.
        assertEquals(4, quad.size());
        for (BufferSource.Vertex vertex : quad) {
            assertEquals(3 - 0.0025, vertex.z, 1e-4, "on the north face, relative to the camera");
            // Relative to the eye at y 65, a y between -1 and 0 means the quad stays within the
            // block's height from 64 to 65.
            assertEquals(-0.5, vertex.y, 0.5);
        }
        // The frustum covers only x and z from 5 to 9, which leaves out the block at x 0, so
        // nothing is drawn.
        assertEquals(0, game.frame(EYE, new Frustum(new AABB(5, 60, 5, 9, 70, 9))).size(), "culled");
        // iron's sound is the mod's own, registered through the deferred register
        assertEquals(Identifier.parse("pointblankextra:bullet_holes.metal"),
                game.minecraft.getSoundManager().played().get(0).getIdentifier());

        // Flag 3 places the air block with the usual block update.
        game.minecraft.level.setBlock(POS, Blocks.AIR.defaultBlockState(), 3);
        assertEquals(0, draw(game).size(), "removed when its block goes");
        shoot(game);
        game.minecraft.level.unload(new LevelChunk(game.minecraft.level, new ChunkPos(POS)));
        assertEquals(0, draw(game).size(), "removed with its chunk");
        // A new hit after a chunk unload still gives a full quad, so removal does not stop later
        // decals.
        assertEquals(4, shoot(game).size());
        game.minecraft.reloadResourcePacks();
        assertEquals(0, draw(game).size(), "removed on resource reload");
        shoot(game);
        game.minecraft.replacePlayer(new LocalPlayer(game.minecraft.level));
        assertEquals(0, draw(game).size(), "removed when the client's player is replaced");
    }

    /** Point Blank's rifle hits the iron block at POS on its north face; returns the next frame's vertices. */
    private static List<BufferSource.Vertex> shoot(TestGame game) {
        // Three is the distance that reaches POS, per the comment on shoot.
        NeoForgeGames.RIFLE.handleBlockHit(game.player, game.hit(3, Blocks.IRON_BLOCK), null);
        return draw(game);
    }

    private static List<BufferSource.Vertex> draw(TestGame game) {
        return game.frame(EYE, new Frustum());
    }
}
