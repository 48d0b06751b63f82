package fr.syrono.power;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Modificateurs d'attributs posés par les capacités. Ils sont transitoires : rien n'est sauvegardé
 * avec l'entité, {@code PowerManager.reapplyAll} les remet à la connexion, au respawn et au
 * changement de dimension.
 */
public final class PowerAttributes {
	/**
	 * No instances: the class only holds static helpers.
	 */
	private PowerAttributes() {
	}

	/** Pose (ou remplace) le modificateur {@code id} sur l'attribut ; rien si l'entité ne l'a pas. */
	public static void set(LivingEntity entity, Holder<Attribute> attribute, Identifier id, double amount,
			AttributeModifier.Operation operation) {
		// Null when this kind of entity does not have the attribute at all.
		AttributeInstance instance = entity.getAttribute(attribute);
		if (instance == null) {
			return;
		}
		// Removing first replaces a modifier with the same id, so a new amount (a new stack, a new
		// dragon level) never adds up with the old one.
		instance.removeModifier(id);
		// The modifier is transient, so it is left out of the saved entity data.
		instance.addTransientModifier(new AttributeModifier(id, amount, operation));
		// Checked after the change, since the maximum health now includes the new modifier.
		// Example: a maximum lowered from 20 to 14 with 18 health leaves 14 health.
		keepHealthInBounds(entity, attribute);
	}

	/** Retire le modificateur {@code id} de l'attribut, s'il y est. */
	public static void remove(LivingEntity entity, Holder<Attribute> attribute, Identifier id) {
		AttributeInstance instance = entity.getAttribute(attribute);
		if (instance == null) {
			return;
		}
		instance.removeModifier(id);
		// Removing a bonus also lowers the maximum, so the health is clamped in the same way.
		keepHealthInBounds(entity, attribute);
	}

	/**
	 * Only MAX_HEALTH needs the check; every other attribute is left as set.
	 */
	private static void keepHealthInBounds(LivingEntity entity, Holder<Attribute> attribute) {
		// A lower maximum would otherwise leave the entity with more health than it can hold; a
		// higher maximum leaves the health as it is.
		if (attribute.equals(Attributes.MAX_HEALTH) && entity.getHealth() > entity.getMaxHealth()) {
			entity.setHealth(entity.getMaxHealth());
		}
	}
}
