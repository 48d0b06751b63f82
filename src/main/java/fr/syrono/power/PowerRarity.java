package fr.syrono.power;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jspecify.annotations.Nullable;

/**
 * Rareté d'une capacité. {@link #LADDER} liste les paliers ordinaires du plus bas au plus haut ;
 * {@link #CURSE} est hors de cette échelle (palier -1).
 */
public enum PowerRarity {
	COMMON("common", 12105912, 0),
	RARE("rare", 4891647, 1),
	EPIC("epic", 11820287, 2),
	LEGENDARY("legendary", 16758062, 3),
	/**
	 * CURSE has tier -1 and is left out of LADDER, so code that walks the ladder never reaches it.
	 */
	CURSE("curse", 14693675, -1);

	private final String key;
	private final int color;
	private final int tier;
	public static final PowerRarity[] LADDER = {COMMON, RARE, EPIC, LEGENDARY};

	PowerRarity(String key, int color, int tier) {
		this.key = key;
		this.color = color;
		this.tier = tier;
	}

	public String key() {
		return this.key;
	}

	/** Couleur RGB 24 bits, utilisée pour colorer le nom. */
	public int color() {
		return this.color;
	}

	/** Couleur ARGB opaque. */
	public int argb() {
		// Puts an opaque alpha byte over the 24-bit RGB value. For example, 0x123456 becomes
		// 0xFF123456.
		return 0xFF000000 | this.color;
	}

	public int tier() {
		return this.tier;
	}

	public boolean isCurse() {
		return this == CURSE;
	}

	public MutableComponent displayName() {
		return Component.translatable("rarity.syrono." + this.key).withColor(this.color);
	}

	@Nullable
	public static PowerRarity byKey(String key) {
		// The lookup ignores case, so "Rare" and "RARE" both give RARE. An unknown key gives null.
		String normalized = key.toLowerCase(Locale.ROOT);
		for (PowerRarity rarity : values()) {
			if (rarity.key.equals(normalized)) {
				return rarity;
			}
		}
		return null;
	}
}
