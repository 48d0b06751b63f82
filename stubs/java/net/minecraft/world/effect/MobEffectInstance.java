// Stand-in for Minecraft's MobEffectInstance: an active effect with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    /**
     * The ambient, visible and showIcon arguments are ignored here; Minecraft keeps them.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }

    /** Counts down one tick; false once it ran out (-1 means infinite). */
    public boolean tick() {
        if (duration == -1) return true;
        return --duration > 0;
    }

    @Override public String toString() { return effect.value() + " x" + (amplifier + 1) + " " + duration + "t"; }
}
