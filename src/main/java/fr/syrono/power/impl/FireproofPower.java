package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Ignifuge : le feu, la lave et les blocs brulants ne blessent plus le joueur, et le feu qu'il
 * porte est eteint.
 */
public class FireproofPower extends Power {

    public FireproofPower() {
        super("fireproof", PowerRarity.RARE, PowerType.PASSIVE);
    }

    @Override
    public boolean allowDamage(ServerPlayer player, DamageSource source, float amount) {
        // Any damage tagged as fire is cancelled whatever its amount. Every other damage passes
        // through.
        if (source.is(DamageTypeTags.IS_FIRE)) {
            // Put out as well, so the player does not walk around burning (and lighting things)
            // without taking damage.
            player.clearFire();
            // False cancels this hit entirely.
            return false;
        }
        return true;
    }
}
