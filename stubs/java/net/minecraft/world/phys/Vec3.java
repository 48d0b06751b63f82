// Stand-in for Minecraft's Vec3: a 3D vector.
package net.minecraft.world.phys;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public static final StreamCodec<ByteBuf, Vec3> STREAM_CODEC = StreamCodec.of(
            (buf, v) -> { buf.writeDouble(v.x); buf.writeDouble(v.y); buf.writeDouble(v.z); },
            buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));

    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double lengthSqr() { return x * x + y * y + z * z; }

    public Vec3 normalize() {
        double l = length();
        return l < 1.0E-5 ? ZERO : new Vec3(x / l, y / l, z / l);
    }

    public double distanceToSqr(Vec3 v) {
        double dx = v.x - x, dy = v.y - y, dz = v.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }

    /**
     * Uses ==, so NaN never equals itself and 0.0 equals -0.0; Minecraft compares with
     * Double.compare.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    /**
     * Rounds to two decimals; Minecraft prints full doubles.
     */
    @Override public String toString() { return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z); }
}
