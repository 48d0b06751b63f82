// Stand-in for Minecraft's MobEffects: status effect holders.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Only four effects here; Minecraft registers many more.
 */
public final class MobEffects {
    public static final Holder<MobEffect> FIRE_RESISTANCE = of("fire_resistance");
    public static final Holder<MobEffect> NIGHT_VISION = of("night_vision");
    public static final Holder<MobEffect> DOLPHINS_GRACE = of("dolphins_grace");
    public static final Holder<MobEffect> WATER_BREATHING = of("water_breathing");

    private static Holder<MobEffect> of(String id) { return Holder.direct(new MobEffect(id)); }
}
