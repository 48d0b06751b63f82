// Stand-in for Minecraft's BlockPos: integer block coordinates.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Not a Vec3i subclass here, unlike Minecraft, and has no mutable variant.
 */
public class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }

    public double distSqr(BlockPos o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 getCenter() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }

    public String toShortString() { return x + ", " + y + ", " + z; }

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
