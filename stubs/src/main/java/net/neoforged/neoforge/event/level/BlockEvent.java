// Stand-in for NeoForge's BlockEvent: events about a block in a level (a block has told its neighbours it changed).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public abstract class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    public static class NeighborNotifyEvent extends BlockEvent {
        public NeighborNotifyEvent(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }
    }
}
