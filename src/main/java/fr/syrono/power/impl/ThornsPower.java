package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerTargets;
import fr.syrono.power.PowerType;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

/**
 * Thorns : quand le joueur est frappe par une entite vivante, il blesse en retour
 * l'attaquant (2x les degats recus). Les degats reflechis ne declenchent pas Thorns a
 * leur tour (ignores via {@link DamageTypes#THORNS}) pour eviter une boucle infinie.
 */
public class ThornsPower extends Power {

    /** Multiplicateur applique aux degats renvoyes a l'attaquant. */
    public static final float REFLECT_MULTIPLIER = 2.0F;

    public ThornsPower() {
        super("thorns", PowerRarity.RARE, PowerType.PASSIVE);
    }

    @Override
    public void onDamaged(ServerPlayer player, DamageSource source, float amount) {
        if (amount <= 0.0F) {
            return;
        }
        // Evite la boucle : ne reagit pas aux degats deja reflechis par Thorns.
        if (source.is(DamageTypes.THORNS)) {
            return;
        }
        // Ne reagit qu'aux attaques de melee d'une entite vivante :
        // les projectiles et les explosions sont ignores.
        if (source.is(DamageTypeTags.IS_PROJECTILE) || source.is(DamageTypeTags.IS_EXPLOSION)) {
            return;
        }
        // Direct and causing entity must be the same living entity, which rules out damage passed
        // on from another source.
        if (!(source.getDirectEntity() instanceof LivingEntity attacker)
                || source.getEntity() != attacker
                || !PowerTargets.canAffect(player, attacker)) {
            return;
        }
        ServerLevel level = player.level();
        // Degats de type THORNS, attribues au joueur.
        attacker.hurtServer(level, player.damageSources().thorns(player), amount * REFLECT_MULTIPLIER);
        level.sendParticles(ParticleTypes.CRIT,
                attacker.getX(), attacker.getY() + attacker.getBbHeight() * 0.6D, attacker.getZ(),
                10, 0.3D, 0.3D, 0.3D, 0.2D);
        level.playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(),
                SoundEvents.THORNS_HIT, SoundSource.PLAYERS, 0.8F, 1.0F);
    }
}
