// Stand-in for Minecraft's NodeEvaluator: path-finding block checks.
package net.minecraft.world.level.pathfinder;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class NodeEvaluator {
    /**
     * Minecraft also counts lit campfires, lava cauldrons.
     */
    public static boolean isBurningBlock(BlockState state) {
        return state.is(BlockTags.FIRE) || state.is(Blocks.LAVA) || state.is(Blocks.MAGMA_BLOCK);
    }
}
