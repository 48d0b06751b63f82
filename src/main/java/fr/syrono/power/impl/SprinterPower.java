package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Sprinter : +30% de vitesse de deplacement lorsqu'on sprinte.
 *
 * <p>Implementation : modificateur d'attribut {@link Attributes#MOVEMENT_SPEED} de type
 * {@code ADD_MULTIPLIED_TOTAL}, ajoute quand le joueur se met a sprinter et
 * retire des qu'il arrete.
 */
public class SprinterPower extends Power {

    /** Bonus de vitesse pendant le sprint. */
    public static final double SPRINT_BONUS = 0.30D;

    public SprinterPower() {
        super("sprinter", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onTick(ServerPlayer player) {
        // Some entities may lack this attribute, so null means nothing to change.
        AttributeInstance attribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute == null) {
            return;
        }
        boolean sprinting = player.isSprinting();
        // The modifier is keyed by the power's id, so only this power's bonus is added or removed.
        boolean hasModifier = attribute.hasModifier(id());
        if (sprinting && !hasModifier) {
            // ADD_MULTIPLIED_TOTAL multiplies the final speed by 1.30; the transient modifier is
            // not saved with the player.
            attribute.addOrUpdateTransientModifier(new AttributeModifier(
                    id(), SPRINT_BONUS, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else if (!sprinting && hasModifier) {
            attribute.removeModifier(id());
        }
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        AttributeInstance attribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute != null) {
            // Removes the bonus even if the player was sprinting when the power was taken away.
            attribute.removeModifier(id());
        }
    }
}
