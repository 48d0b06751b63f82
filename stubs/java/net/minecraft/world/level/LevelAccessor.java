// Stand-in for Minecraft's LevelAccessor: read and write blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor {
    BlockState getBlockState(BlockPos pos);

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean movedByPiston);
}
