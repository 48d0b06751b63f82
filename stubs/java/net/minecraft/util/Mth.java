// Stand-in for Minecraft's Mth: small math helpers.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    /**
     * Exact Math.sin here; Minecraft reads a lookup table, so its results differ slightly.
     */
    public static float sin(float radians) { return (float) Math.sin(radians); }

    public static float cos(float radians) { return (float) Math.cos(radians); }

    public static int floor(double value) { return (int) Math.floor(value); }

    /** Uniform in [min, max); min when the range is empty. */
    public static double nextDouble(RandomSource random, double min, double max) {
        return min >= max ? min : random.nextDouble() * (max - min) + min;
    }
}
