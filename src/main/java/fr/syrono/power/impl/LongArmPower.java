/*
 * Adds EXTRA_REACH to both block and entity interaction range through one ADD_VALUE modifier per
 * attribute, both keyed by the power's id. Removal takes each one out by that id.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerAttributes;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Extends both block and entity interaction range by two blocks. */
public class LongArmPower extends Power {
    public static final double EXTRA_REACH = 2.0;

    public LongArmPower() {
        super("long_arm", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onApply(ServerPlayer player) {
        PowerAttributes.set(player, Attributes.BLOCK_INTERACTION_RANGE, id(), EXTRA_REACH, AttributeModifier.Operation.ADD_VALUE);
        PowerAttributes.set(player, Attributes.ENTITY_INTERACTION_RANGE, id(), EXTRA_REACH, AttributeModifier.Operation.ADD_VALUE);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        // Each attribute holds its own modifier under the same id, so both must be removed or one
        // reach bonus would stay.
        PowerAttributes.remove(player, Attributes.BLOCK_INTERACTION_RANGE, id());
        PowerAttributes.remove(player, Attributes.ENTITY_INTERACTION_RANGE, id());
    }
}
