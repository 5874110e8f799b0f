// Stand-in for Fabric API's ClientChunkEvents: a chunk has been loaded into or unloaded from the client's level.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ClientChunkEvents {
    public static final Event<Load> CHUNK_LOAD = new Event<>(listeners -> (level, chunk) ->
            listeners.forEach(listener -> listener.onChunkLoad(level, chunk)));
    public static final Event<Unload> CHUNK_UNLOAD = new Event<>(listeners -> (level, chunk) ->
            listeners.forEach(listener -> listener.onChunkUnload(level, chunk)));

    private ClientChunkEvents() {}

    public interface Load {
        void onChunkLoad(ClientLevel level, LevelChunk chunk);
    }

    public interface Unload {
        void onChunkUnload(ClientLevel level, LevelChunk chunk);
    }
}
