package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import standin.HostHooks;

/** Stand-in for Minecraft's ClientLevel: the client's copy of the level; particles go to the particle engine. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Stand-in for the client receiving a chunk from the server. */
    public void onChunkLoaded(LevelChunk chunk) {
        HostHooks.get().chunkLoad(this, chunk);
    }

    public void unload(LevelChunk chunk) {
        HostHooks.get().chunkUnload(this, chunk);
    }
}
