package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's BlockState: a block's (single) state. */
public final class BlockState {
    private final Block block;
    private final VoxelShape shape;
    private final FluidState fluid;
    private final Set<Identifier> tags;

    public BlockState(Block block, VoxelShape shape, FluidState fluid, Set<Identifier> tags) {
        this.block = block;
        this.shape = shape;
        this.fluid = fluid;
        this.tags = tags;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tags.contains(tag.location());
    }

    /**
     * Only AIR counts here; Minecraft also counts cave air and void air.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    /**
     * Level and pos are ignored; Minecraft offsets some plants' shapes by position.
     */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return shape;
    }
}
