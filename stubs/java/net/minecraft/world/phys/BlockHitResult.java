// Stand-in for Minecraft's BlockHitResult: a ray hit on a block face (or a miss).
package net.minecraft.world.phys;

import net.minecraft.core.*;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    /**
     * The flag means miss here; in Minecraft it means inside, still a hit.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean miss) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(location, direction, pos, true);
    }

    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }

    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
