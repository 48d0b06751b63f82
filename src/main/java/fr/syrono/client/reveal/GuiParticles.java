/*
 * Holds a list of short-lived particles spawned either as a radial `burst` or as a gentle `drift`.
 * `updateAndDraw`, called once per frame, ages, moves, fades and draws each particle, and drops
 * any particle that has expired. Time is measured from the previous call, so a single instance
 * should be driven by one render loop.
 */
package fr.syrono.client.reveal;

import fr.syrono.client.gui.UiDraw;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Lightweight particles for GUI reveal screens: positions live in screen
 * pixels and advance by the elapsed wall-clock time between frames
 * (capped at 50 ms per step).
 */
final class GuiParticles {
    /**
     * Positions are in pixels, velocities in pixels per ms, gravity in pixels per ms squared, and
     * age and life in ms.
     */
    private static final class Particle {
        float x, y, vx, vy, age, life, size;
        int color;
        boolean sparkle;
        float gravity;
    }

    private final List<Particle> particles = new ArrayList<>();
    /**
     * Negative means no frame has run yet, so the first update uses a zero time step.
     */
    private long lastUpdate = -1L;

    void burst(float cx, float cy, float halfW, float halfH, int count, int color,
               float speed, boolean sparkles, float gravity) {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        for (int i = 0; i < count; i++) {
            // Radial burst starting near the edge of the given area.
            double angle = r.nextDouble(Math.PI * 2.0);
            float dx = (float) Math.cos(angle), dy = (float) Math.sin(angle);
            Particle p = new Particle();
            // Each particle starts between 60% and 100% of the half-extents out from the centre,
            // along its random direction.
            p.x = cx + dx * halfW * r.nextFloat(0.6f, 1.0f);
            p.y = cy + dy * halfH * r.nextFloat(0.6f, 1.0f);
            float s = speed * r.nextFloat(0.5f, 1.2f);
            p.vx = dx * s;
            // Subtracting a quarter of the base speed biases every particle upward, since screen y
            // grows downward.
            p.vy = dy * s - speed * 0.25f;
            p.life = r.nextFloat(650f, 1200f);
            p.size = r.nextFloat(1.0f, 2.6f);
            // About a quarter of particles are white instead of the given color.
            p.color = r.nextFloat() < 0.25f ? 0xFFFFFF : color;
            p.sparkle = sparkles && r.nextFloat() < 0.4f;
            p.gravity = gravity;
            particles.add(p);
        }
    }

    /**
     * Drift particles leave gravity at its default of zero, so they move at a nearly constant
     * speed apart from friction.
     */
    void drift(float cx, float cy, float halfW, float halfH, int count, int color, boolean rising) {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        for (int i = 0; i < count; i++) {
            Particle p = new Particle();
            p.x = cx + r.nextFloat(-halfW, halfW);
            // Spawns from just above the centre down to the bottom of the area.
            p.y = cy + r.nextFloat(-halfH * 0.2f, halfH);
            p.vx = r.nextFloat(-0.01f, 0.01f);
            p.vy = rising ? r.nextFloat(-0.045f, -0.02f) : r.nextFloat(0.01f, 0.03f);
            p.life = r.nextFloat(700f, 1300f);
            p.size = r.nextFloat(1.0f, 2.0f);
            p.color = color;
            p.sparkle = rising && r.nextFloat() < 0.3f;
            particles.add(p);
        }
    }

    /** Advances and draws every particle, removing those past their life. */
    void updateAndDraw(GuiGraphicsExtractor graphics, long renderTimeMs, float alpha) {
        // The step is capped at 50 ms, so after a 2-second stall particles advance only 50 ms
        // rather than jumping.
        float dt = lastUpdate < 0 ? 0f : Math.min(50f, renderTimeMs - lastUpdate);
        lastUpdate = renderTimeMs;
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            p.age += dt;
            if (p.age >= p.life) {
                it.remove();
                continue;
            }
            // Friction depends on the time step: at dt = 16 ms the velocity is multiplied by
            // 0.996^16, about 0.94.
            float friction = (float) Math.pow(0.996, dt);
            p.vx *= friction;
            p.vy = p.vy * friction + p.gravity * dt;
            p.x += p.vx * dt;
            p.y += p.vy * dt;
            float t = p.age / p.life;
            // Quick fade-in, long fade-out; particles shrink as they age.
            float fade = t < 0.15f ? t / 0.15f : 1.0f - (t - 0.15f) / 0.85f;
            int col = UiDraw.rgba(p.color, fade * alpha);
            float size = p.size * (1.0f - t * 0.5f);
            int ix = Math.round(p.x), iy = Math.round(p.y);
            // Size shrinks to half by the end of life but is never drawn smaller than one pixel.
            int s = Math.max(1, Math.round(size));
            if (p.sparkle) {
                // Plus-shaped sparkle: two crossing bars.
                graphics.fill(ix - s, iy, ix + s + 1, iy + 1, col);
                graphics.fill(ix, iy - s, ix + 1, iy + s + 1, col);
            } else {
                graphics.fill(ix, iy, ix + s, iy + s, col);
            }
        }
    }

    /**
     * Lets the owner tell when every particle has expired.
     */
    boolean isEmpty() {
        return particles.isEmpty();
    }
}
