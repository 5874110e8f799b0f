package com.cyrarix.pbextra.client.bulletholes;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.minecraft.world.level.ChunkPos;

public final class BulletHoleBlockListener {
	private BulletHoleBlockListener() {}

	public static void register() {
		// Decals of a chunk are dropped whenever that chunk is unloaded or (re)loaded.
		ClientChunkEvents.CHUNK_UNLOAD.register((level, chunk) -> {
			ChunkPos chunkPos = chunk.getPos();
			BulletHoleDecals.removeChunkDecals(chunkPos.x(), chunkPos.z());
		});
		// Loading also clears, so a chunk that is sent again never shows decals placed against the
		// blocks it held before.
		ClientChunkEvents.CHUNK_LOAD.register((level, chunk) -> {
			ChunkPos chunkPos = chunk.getPos();
			BulletHoleDecals.removeChunkDecals(chunkPos.x(), chunkPos.z());
		});
	}
}
