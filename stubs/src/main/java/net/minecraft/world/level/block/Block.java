package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's Block: one state per block, with its shape, fluid and block tag ids (in place of data-driven tags). */
public class Block {
    private final BlockState defaultState;

    public Block(VoxelShape shape, FluidState fluid, Set<Identifier> tags) {
        this.defaultState = new BlockState(this, shape, fluid, Set.copyOf(tags));
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
