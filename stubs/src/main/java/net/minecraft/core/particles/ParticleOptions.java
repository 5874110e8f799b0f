package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleOptions: what a particle to add is. */
public interface ParticleOptions {
}
