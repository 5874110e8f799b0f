package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleTypes: the particle kinds the mod adds. */
public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>();

    private ParticleTypes() {}
}
