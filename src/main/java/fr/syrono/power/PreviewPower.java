package fr.syrono.power;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Capacité factice représentant une rareté, avec un nom et une description génériques. Elle
 * n'entre jamais dans le pool aléatoire.
 */
public final class PreviewPower extends Power {
	public PreviewPower(PowerRarity rarity) {
		// The path is "preview_" plus the rarity key, for example "preview_epic". A curse rarity
		// gets the CURSE type and every other rarity gets PASSIVE. Registering two previews of the
		// same rarity would throw.
		super("preview_" + rarity.key(), rarity, rarity.isCurse() ? PowerType.CURSE : PowerType.PASSIVE);
	}

	@Override
	public boolean inRandomPool() {
		return false;
	}

	@Override
	public MutableComponent displayName() {
		// Every preview shares one name key. Only the color comes from the rarity.
		return Component.translatable("power.syrono.preview").withColor(this.rarity().color());
	}

	@Override
	public MutableComponent description() {
		return Component.translatable("power.syrono.preview.desc");
	}
}
