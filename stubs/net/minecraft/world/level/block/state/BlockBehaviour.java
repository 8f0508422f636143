// Stand-in for the game's BlockBehaviour, every block's base class. Its comparator answers are the
// game's defaults, which BlockBehaviourMixin injects into by these exact names and parameters.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public abstract class BlockBehaviour {
    public boolean hasAnalogOutputSignal(BlockState state) {
        return false;
    }

    public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        return 0;
    }
}
