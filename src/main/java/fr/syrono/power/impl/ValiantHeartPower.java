/*
 * Adds four max-health points, two hearts, while the power is held; onGranted also heals that
 * amount so the new hearts start full, and onRemoved takes the modifier off by the power's id.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerAttributes;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Vaillance (+2 ❤).
 */
public class ValiantHeartPower extends Power {

    public static final int EXTRA_HEARTS = 2;

    public ValiantHeartPower() {
        super("valiant_heart", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onGranted(ServerPlayer player) {
        onApply(player);
        player.heal(2.0F * EXTRA_HEARTS);
    }

    @Override
    public void onApply(ServerPlayer player) {
        // Keyed by id(), the same key onRemoved uses; 2.0 × 2 = 4 health points.
        PowerAttributes.set(player, Attributes.MAX_HEALTH, id(), 2.0 * EXTRA_HEARTS,
                AttributeModifier.Operation.ADD_VALUE);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        PowerAttributes.remove(player, Attributes.MAX_HEALTH, id());
    }
}
