package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LevelChunk: a chunk of a level, known by its position. */
public class LevelChunk {
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }
}
