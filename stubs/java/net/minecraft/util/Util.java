// Stand-in for Minecraft's Util: the millisecond clock (a host clock advanced by the server tick).
package net.minecraft.util;

public final class Util {
    /**
     * Starts at 10 000 ms and moves only through advanceMillis, unlike Minecraft, which reads the
     * system clock.
     */
    private static long millis = 10_000L;

    public static synchronized long getMillis() { return millis; }

    /** Stand-in internal: moves the clock forward (50 ms per server tick). */
    public static synchronized void advanceMillis(long delta) { millis += delta; }
}
