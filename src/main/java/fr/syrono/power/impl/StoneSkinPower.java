package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerAttributes;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Stone Skin : la peau se durcit comme du marbre, donnant {@link #ARMOR_POINTS} points
 * d'armure permanents.
 */
public class StoneSkinPower extends Power {

    /** Bonus d'armure en points. */
    public static final double ARMOR_POINTS = 4.0D;

    public StoneSkinPower() {
        super("stone_skin", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onApply(ServerPlayer player) {
        // ADD_VALUE adds a flat 4 armour points, set under the power's id so the bonus does not
        // stack.
        PowerAttributes.set(player, Attributes.ARMOR, id(), ARMOR_POINTS, AttributeModifier.Operation.ADD_VALUE);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        // Uses the same id as onApply, so only this power's armour is removed.
        PowerAttributes.remove(player, Attributes.ARMOR, id());
    }
}
