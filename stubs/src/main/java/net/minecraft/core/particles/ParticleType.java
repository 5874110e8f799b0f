package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleType: a kind of particle. */
public class ParticleType<T extends ParticleOptions> {
}
