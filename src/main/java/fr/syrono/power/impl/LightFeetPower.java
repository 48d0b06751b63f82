/*
 * On apply it adds an id-keyed modifier to the fall damage multiplier attribute, and on removal it
 * takes that modifier out by the same id.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerAttributes;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Cancels fall damage through the fall damage multiplier attribute. */
public class LightFeetPower extends Power {
    public static final double FALL_DAMAGE_REDUCTION = 1.0;

    public LightFeetPower() {
        super("light_feet", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onApply(ServerPlayer player) {
        // ADD_MULTIPLIED_TOTAL multiplies the attribute's total by (1 + amount), so an amount of
        // -1.0 gives a factor of 0 and any fall damage scaled by it becomes zero.
        PowerAttributes.set(player, Attributes.FALL_DAMAGE_MULTIPLIER, id(), -FALL_DAMAGE_REDUCTION, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        PowerAttributes.remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, id());
    }
}
