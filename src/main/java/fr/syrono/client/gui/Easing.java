package fr.syrono.client.gui;

/**
 * Courbes d'animation de l'interface. Chaque courbe borne son entrée à [0,1], on peut donc lui
 * passer un temps écoulé brut divisé par une durée.
 */
public final class Easing {

    private Easing() {}

    /** Borne t à [0,1]. */
    public static float clamp01(float t) {
        // Every curve below goes through this, so out-of-range or overshooting inputs never leave
        // [0,1] before easing.
        return Math.clamp(t, 0F, 1F);
    }

    /** Avancement linéaire (0..1) d'une animation commencée à start et longue de durationMs. */
    public static float progress(long now, long start, long durationMs) {
        // A zero or negative length counts as already finished rather than dividing by zero.
        if (durationMs <= 0) {
            return 1F;
        }
        // Time before start clamps to 0, so an animation scheduled for later holds its first
        // frame. For example, 150 ms into 300 ms gives 0.5.
        return clamp01((float) (now - start) / durationMs);
    }

    /** Départ lent, fin rapide. */
    public static float inCubic(float t) {
        float c = clamp01(t);
        return c * c * c;
    }

    /** Départ rapide, fin lente. */
    public static float outCubic(float t) {
        float inv = 1F - clamp01(t);
        return 1F - inv * inv * inv;
    }

    /** Lent aux deux bouts ; symétrique autour de 0,5. */
    public static float inOutCubic(float t) {
        float c = clamp01(t);
        if (c < 0.5F) {
            // Both halves give 0.5 at c = 0.5 (4 × 0.125 and 1 − 1/2), so the curve has no jump at
            // the join.
            return 4F * c * c * c;
        }
        float inv = -2F * c + 2F;
        return 1F - inv * inv * inv / 2F;
    }

    /** Dépasse 1 un instant avant de s'y poser (environ 1,1 vers t = 0,6) : l'effet de rebond. */
    public static float outBack(float t) {
        float c1 = 1.70158F;
        float c3 = c1 + 1F;
        // Written around u = t - 1 so that the curve is exactly 0 at t = 0 and exactly 1 at t = 1.
        float u = clamp01(t) - 1F;
        // At t = 0, u = −1 gives 1 − 2.70158 + 1.70158 = 0.
        return 1F + c3 * u * u * u + c1 * u * u;
    }
}
