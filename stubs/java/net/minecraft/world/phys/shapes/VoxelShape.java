// Stand-in for Minecraft's VoxelShape: a block-local shape, here one box or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }

    public boolean isEmpty() { return box == null; }

    public double max(Direction.Axis axis) {
        if (box == null) return Double.NEGATIVE_INFINITY;
        return axis.choose(box.maxX, box.maxY, box.maxZ);
    }

    /** The shape's box in block-local coordinates (null when empty). */
    public AABB bounds() { return box; }
}
