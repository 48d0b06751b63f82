package fr.syrono.client.gui;

/**
 * Formats tick counts as the two durations the UI shows: a compact form ("12" / "2m")
 * and a label form ("12s" / "2m"). Minutes are rounded up.
 */
public final class Durations {

    private Durations() {
    }

    public static int seconds(float ticks) {
        // Uses 20 ticks per second and rounds up, so 1 tick reports 1 second and 0 reports 0.
        return (int) Math.ceil(ticks / 20f);
    }

    public static String compact(float ticks) {
        int s = seconds(ticks);
        // Rounds up to whole minutes once there are 60 seconds or more; for example, 61 seconds
        // shows "2m" and exactly 60 shows "1m".
        return s >= 60 ? ((s + 59) / 60) + "m" : String.valueOf(s);
    }

    public static String label(float ticks) {
        int s = seconds(ticks);
        // Same rounding as compact, but sub-minute values get an "s" suffix.
        return s >= 60 ? ((s + 59) / 60) + "m" : s + "s";
    }
}
