/*
 * Gives the player water perks. On apply it adds a flat water movement efficiency modifier under
 * the power's id, and removal takes that modifier out by the same id. Each tick it refills air
 * while the player is submerged and keeps Dolphin's Grace running while they are in water.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerAttributes;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Full water movement efficiency via attribute, air kept topped up while
 * underwater, and a short Dolphin's Grace while in water. */
public class GillsPower extends Power {
    public static final double WATER_MOVEMENT_BONUS = 1.0;
    public static final boolean DOLPHIN_GRACE = true;

    public GillsPower() {
        super("gills", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onApply(ServerPlayer player) {
        // The modifier is keyed by id() so that onRemoved can remove exactly this one. ADD_VALUE
        // adds 1.0 to the attribute's value.
        PowerAttributes.set(player, Attributes.WATER_MOVEMENT_EFFICIENCY, id(), WATER_MOVEMENT_BONUS, AttributeModifier.Operation.ADD_VALUE);
    }

    @Override
    public void onTick(ServerPlayer player) {
        if (player.isUnderWater() && player.getAirSupply() < player.getMaxAirSupply()) {
            player.setAirSupply(player.getMaxAirSupply());
        }
        if (DOLPHIN_GRACE && player.isInWater()) {
            MobEffectInstance current = player.getEffect(MobEffects.DOLPHINS_GRACE);
            if (current == null || current.getDuration() < 20) {
                // The flags are ambient, no particles and a shown icon.
                player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 60, 0, true, false, true));
            }
        }
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        PowerAttributes.remove(player, Attributes.WATER_MOVEMENT_EFFICIENCY, id());
    }
}
