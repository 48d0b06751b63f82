package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Tueur de geants (+50 % de degats contre plus costaud que soi).
 */
public class GiantSlayerPower extends Power {

    public static final float DAMAGE_MULTIPLIER = 1.5F;

    public GiantSlayerPower() {
        super("giant_slayer", PowerRarity.LEGENDARY, PowerType.PASSIVE);
    }

    /**
     * Strictly greater: a target with the same maximum health gets no bonus. Example: 6 damage
     * against a target with 30 max health, dealt by a player with 20, becomes 9.
     */
    @Override
    public float modifyAttackDamage(ServerPlayer player, LivingEntity target, DamageSource source, float damage) {
        // Compared on max health, not current health, so a wounded giant still counts as one.
        return target.getMaxHealth() > player.getMaxHealth() ? damage * DAMAGE_MULTIPLIER : damage;
    }
}
