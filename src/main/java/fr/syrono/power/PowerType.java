package fr.syrono.power;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Catégorie d'une capacité : passive, active (avec cooldown) ou malédiction.
 */
public enum PowerType {
	PASSIVE("passive"),
	ACTIVE("active"),
	CURSE("curse");

	private final String key;

	PowerType(String key) {
		this.key = key;
	}

	public String key() {
		return this.key;
	}

	/**
	 * The key is "power_type.syrono." plus the type key, for example
	 * "power_type.syrono.active".
	 */
	public MutableComponent displayName() {
		return Component.translatable("power_type.syrono." + this.key);
	}
}
