/*
 * A passive that returns the incoming exhaustion times EXHAUSTION_MULTIPLIER from the
 * modifyExhaustion hook, so each exhaustion gain of 0.1 becomes 0.05 and hunger drains half as
 * fast.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;

/** Halves the exhaustion the player accumulates. */
public class IronStomachPower extends Power {
    public static final float EXHAUSTION_MULTIPLIER = 0.5F;

    public IronStomachPower() {
        super("iron_stomach", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public float modifyExhaustion(ServerPlayer player, float exhaustion) {
        return exhaustion * EXHAUSTION_MULTIPLIER;
    }
}
