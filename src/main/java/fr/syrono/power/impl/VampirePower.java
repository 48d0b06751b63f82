/*
 * Heals the attacking player by 15% of each positive hit's damage, so 10 damage restores 1.5
 * health.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Vampirisme (15 % de vol de vie).
 */
public class VampirePower extends Power {

    public static final float LIFESTEAL_RATIO = 0.15f;

    public VampirePower() {
        super("vampire", PowerRarity.RARE, PowerType.PASSIVE);
    }

    @Override
    public void onAttack(ServerPlayer player, LivingEntity target, DamageSource source, float amount) {
        // Zero or negative amounts and hits from a dead player heal nothing.
        if (amount > 0 && player.isAlive()) {
            player.heal(amount * LIFESTEAL_RATIO);
        }
    }
}
