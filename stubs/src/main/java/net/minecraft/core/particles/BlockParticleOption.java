package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's BlockParticleOption: a block-textured particle of the given state. */
public class BlockParticleOption implements ParticleOptions {
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }
}
