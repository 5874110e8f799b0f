// Stand-in for NeoForge's ChunkEvent: a chunk has been loaded into or unloaded from a level.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final Level level;
    private final LevelChunk chunk;

    protected ChunkEvent(Level level, LevelChunk chunk) {
        this.level = level;
        this.chunk = chunk;
    }

    public Level getLevel() {
        return level;
    }

    public LevelChunk getChunk() {
        return chunk;
    }

    /**
     * NeoForge's Load also reports whether the chunk is new, through isNewChunk.
     */
    public static class Load extends ChunkEvent {
        public Load(Level level, LevelChunk chunk) {
            super(level, chunk);
        }
    }

    public static class Unload extends ChunkEvent {
        public Unload(Level level, LevelChunk chunk) {
            super(level, chunk);
        }
    }
}
