package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Permanent night vision, renewed before the screen starts flickering and
 * taken away with the power. */
public class CatEyePower extends Power {
    /**
     * 400 ticks is 20 s. Because the effect is renewed below 220, each renewal gets about 180
     * ticks (9 s) of use.
     */
    public static final int DURATION_TICKS = 400;
    /** Night vision flickers during its last 10 seconds (200 ticks). */
    public static final int RENEW_BELOW_TICKS = 220;

    public CatEyePower() {
        super("cat_eye", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onTick(ServerPlayer player) {
        MobEffectInstance current = player.getEffect(MobEffects.NIGHT_VISION);
        // Renewed while 220 ticks are still left, so the effect never enters its flickering end;
        // ambient and without particles, like a beacon effect.
        if (current == null || current.getDuration() < RENEW_BELOW_TICKS) {
            // The icon stays shown, so the player can still see that the effect is on.
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, DURATION_TICKS, 0, true, false, true));
        }
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        // This removes any night vision the player has, including one from a potion.
        player.removeEffect(MobEffects.NIGHT_VISION);
    }
}
