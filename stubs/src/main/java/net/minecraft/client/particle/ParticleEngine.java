package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

/** Stand-in for Minecraft's ParticleEngine: records each particle added; nothing is simulated or drawn. */
public class ParticleEngine {
    private final List<Added> added = new ArrayList<>();

    public void createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        added.add(new Added(options, x, y, z));
    }

    /** Stand-in: every particle added so far, in order (where, not how fast). */
    public List<Added> added() {
        return added;
    }

    public record Added(ParticleOptions options, double x, double y, double z) {}
}
