/*
 * A curse that returns the incoming exhaustion times EXHAUSTION_MULTIPLIER from the
 * modifyExhaustion hook, so each exhaustion gain of 0.1 becomes 0.2 and hunger drains twice as
 * fast.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;

/** Doubles the exhaustion the player accumulates. */
public class GluttonPower extends Power {
    public static final float EXHAUSTION_MULTIPLIER = 2.0F;

    public GluttonPower() {
        super("glutton", PowerRarity.CURSE, PowerType.CURSE);
    }

    @Override
    public float modifyExhaustion(ServerPlayer player, float exhaustion) {
        return exhaustion * EXHAUSTION_MULTIPLIER;
    }
}
