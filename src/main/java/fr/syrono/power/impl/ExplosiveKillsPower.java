package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Explosive Kills : chaque creature tuee par le joueur explose la ou elle meurt. L'explosion
 * ne casse aucun bloc et epargne le joueur.
 */
public class ExplosiveKillsPower extends Power {

    /** Puissance de l'explosion (3 = celle d'un creeper). */
    public static final float RADIUS = 3.0F;

    public ExplosiveKillsPower() {
        super("explosive_kills", PowerRarity.EPIC, PowerType.PASSIVE);
    }

    /**
     * Centred on the creature's position at death. Creatures around it take damage as if the
     * player had hit them.
     */
    @Override
    public void onKill(ServerPlayer player, LivingEntity killed, DamageSource source) {
        // The player is the source: an explosion never hurts its own source, and the creatures it
        // kills count as the player's kills. NONE leaves every block in place.
        player.level().explode(player, killed.getX(), killed.getY(), killed.getZ(), RADIUS,
                Level.ExplosionInteraction.NONE);
    }
}
