package fr.syrono.power;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Table statique id → {@link Power}, dans l'ordre d'enregistrement. Les capacités s'enregistrent
 * au chargement de leur classe (constantes statiques dans {@code Powers}).
 */
public final class PowerRegistry {
	/**
	 * LinkedHashMap keeps registration order. all() and randomPool() therefore list powers in the
	 * order the constants are declared in Powers.
	 */
	private static final Map<Identifier, Power> POWERS = new LinkedHashMap<>();

	private PowerRegistry() {
	}

	public static <T extends Power> T register(T power) {
		// putIfAbsent leaves the first power in place. A second power with the same id throws
		// IllegalStateException.
		if (POWERS.putIfAbsent(power.id(), power) != null) {
			throw new IllegalStateException("Pouvoir enregistré deux fois : " + power.id());
		}
		return power;
	}

	@Nullable
	public static Power get(@Nullable Identifier id) {
		return id == null ? null : POWERS.get(id);
	}

	public static Collection<Power> all() {
		return Collections.unmodifiableCollection(POWERS.values());
	}

	/** Pouvoirs dont {@link Power#inRandomPool()} vaut {@code true}. */
	public static List<Power> randomPool() {
		// Builds a new unmodifiable list on every call. Callers cannot add to it.
		return POWERS.values().stream().filter(Power::inRandomPool).toList();
	}
}
