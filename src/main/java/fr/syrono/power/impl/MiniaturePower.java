/*
 * On apply it adds an id-keyed modifier to the SCALE attribute, and on removal it takes that
 * modifier out by the same id.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerAttributes;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Halves the player's size through the SCALE attribute. */
public class MiniaturePower extends Power {
    public static final double SCALE = 0.5;

    public MiniaturePower() {
        super("miniature", PowerRarity.EPIC, PowerType.PASSIVE);
    }

    @Override
    public void onApply(ServerPlayer player) {
        // ADD_MULTIPLIED_TOTAL multiplies the total by (1 + amount), so -0.5 turns a scale of 1.0
        // into 0.5.
        PowerAttributes.set(player, Attributes.SCALE, id(), -SCALE, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        PowerAttributes.remove(player, Attributes.SCALE, id());
    }
}
