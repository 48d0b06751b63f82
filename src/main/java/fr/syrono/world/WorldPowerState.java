/*
 * Keeps each world's food-to-power map, the popularity group of each food, the discovered foods,
 * the last seed and a reroll counter, and saves them through the codec below. get loads or creates
 * the state and draws a distribution the first time. generate builds the map through
 * DistributionGenerator from the food catalog, the groups adjusted by world settings and the
 * enabled random-pool powers. refresh repairs a saved map against the current catalog, and reroll
 * redraws everything and forgets discoveries. Every change calls setDirty so the server's data
 * storage writes it out.
 */
package fr.syrono.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.syrono.SyroNo;
import fr.syrono.food.FoodCatalog;
import fr.syrono.food.FoodGroups;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRegistry;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettingsState;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/**
 * Persistent world data: the random food→power distribution, the group of
 * each food and the discovered foods.
 */
public final class WorldPowerState extends SavedData {
	/**
	 * Every field is optional with a default, so a missing key loads as an empty, ungenerated
	 * state; the discovered set is saved as a list copy.
	 */
	public static final Codec<WorldPowerState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.BOOL.optionalFieldOf("generated", false).forGetter(state -> state.generated),
			Codec.LONG.optionalFieldOf("seed", 0L).forGetter(state -> state.seed),
			Codec.INT.optionalFieldOf("epoch", 0).forGetter(state -> state.epoch),
			Codec.unboundedMap(Identifier.CODEC, Identifier.CODEC).optionalFieldOf("distribution", Map.of())
					.forGetter(state -> state.distribution),
			Codec.unboundedMap(Identifier.CODEC, Codec.STRING).optionalFieldOf("groups", Map.of())
					.forGetter(state -> state.groups),
			Identifier.CODEC.listOf().optionalFieldOf("discovered", List.of())
					.forGetter(state -> List.copyOf(state.discovered))
	).apply(instance,
			(generated, seed, epoch, distribution, groups, discovered) ->
					new WorldPowerState(generated, seed, epoch, distribution, groups, discovered)));

	/**
	 * When nothing is saved yet, the no-argument constructor supplies an empty state with
	 * generated false.
	 */
	public static final SavedDataType<WorldPowerState> TYPE = new SavedDataType<>(
			SyroNo.id("world"), WorldPowerState::new, CODEC, null);

	/**
	 * Stays false until generate runs; get uses it to draw only once per world.
	 */
	private boolean generated;
	private long seed;
	/** Incremented on every reroll. */
	private int epoch;
	/**
	 * Kept in identifier order: load, generate and refresh all re-insert entries through a
	 * TreeMap.
	 */
	private final Map<Identifier, Identifier> distribution = new LinkedHashMap<>();
	/** The popularity group each food was assigned to. */
	private final Map<Identifier, String> groups = new LinkedHashMap<>();
	private final Set<Identifier> discovered = new LinkedHashSet<>();

	public WorldPowerState() {
	}

	private WorldPowerState(boolean generated, long seed, int epoch, Map<Identifier, Identifier> distribution,
			Map<Identifier, String> groups, List<Identifier> discovered) {
		this.generated = generated;
		this.seed = seed;
		this.epoch = epoch;
		this.distribution.putAll(new TreeMap<>(distribution));
		this.groups.putAll(groups);
		this.discovered.addAll(discovered);
	}

	public static WorldPowerState get(MinecraftServer server) {
		// Returns the stored instance or a new empty one, so the first call on a fresh world also
		// draws the distribution.
		WorldPowerState state = server.getDataStorage().computeIfAbsent(TYPE);
		if (!state.generated) {
			state.generate(server);
		}
		return state;
	}

	public void generate(MinecraftServer server) {
		// The seed overload gives the same draw again when the catalog, groups and pool are
		// unchanged, because DistributionGenerator seeds a Random from it.
		generate(server, new SecureRandom().nextLong());
	}

	public void generate(MinecraftServer server, long newSeed) {
		var settings = WorldSettingsState.settings(server);
		DistributionGenerator.Result result = DistributionGenerator.generate(FoodCatalog.foods(),
				FoodGroups.load(server).adjusted(settings), pool(settings), newSeed);

		seed = newSeed;
		// Discoveries are left untouched here; only reroll clears them.
		distribution.clear();
		distribution.putAll(new TreeMap<>(result.distribution()));
		groups.clear();
		groups.putAll(result.groups());
		generated = true;
		setDirty();
		SyroNo.LOGGER.info("Power distribution drawn: {} foods, seed {}", distribution.size(), seed);
	}

	private static List<Power> pool(WorldSettings settings) {
		// The random pool minus any power the world settings disable.
		return PowerRegistry.randomPool().stream().filter(settings::isEnabled).toList();
	}

	/**
	 * Syncs the distribution with the current catalog without disturbing
	 * existing assignments: foods that no longer exist are dropped, foods
	 * without a power, and undiscovered foods whose power is not in the
	 * random pool, receive powers not yet assigned. Returns how many
	 * entries changed.
	 */
	public int refresh(MinecraftServer server) {
		List<Identifier> foods = FoodCatalog.foods();
		Set<Identifier> catalog = new HashSet<>(foods);
		int changed = 0;

		// Each food missing from the catalog is also dropped from groups and discovered, and
		// counts as one change.
		Iterator<Identifier> obsolete = distribution.keySet().iterator();
		while (obsolete.hasNext()) {
			Identifier food = obsolete.next();
			if (!catalog.contains(food)) {
				obsolete.remove();
				groups.remove(food);
				discovered.remove(food);
				changed++;
			}
		}

		// Only random-pool powers are marked taken, so powers outside the pool never shrink the
		// available list.
		Set<Identifier> taken = new HashSet<>();
		for (Identifier id : distribution.values()) {
			Power power = PowerRegistry.get(id);
			if (power != null && power.inRandomPool()) {
				taken.add(id);
			}
		}
		var settings = WorldSettingsState.settings(server);
		List<Power> available = pool(settings).stream()
				.filter(power -> !taken.contains(power.id())).toList();

		List<Identifier> unassigned = new ArrayList<>();
		for (Identifier food : foods) {
			Identifier current = distribution.get(food);
			Power power = PowerRegistry.get(current);
			// A food with no entry is always redrawn; one whose power is unknown or outside the
			// pool is redrawn only if undiscovered, so a discovered food keeps even such a power.
			boolean unfit = current == null || power == null || !power.inRandomPool();
			/* Foods already discovered keep their power rather than being redrawn. */
			if (current == null || (unfit && !discovered.contains(food))) {
				unassigned.add(food);
			}
		}
		// With an empty available pool, assign could only hand out the little heart fallback, so
		// it runs then only if some food has no entry at all.
		if (!unassigned.isEmpty() && (!available.isEmpty()
				|| unassigned.stream().anyMatch(food -> !distribution.containsKey(food)))) {
			DistributionGenerator.Result result = DistributionGenerator.assign(unassigned,
					FoodGroups.load(server).adjusted(settings), available,
					new Random(new SecureRandom().nextLong()));
			for (Map.Entry<Identifier, Identifier> assigned : result.distribution().entrySet()) {
				// A food redrawn to the power it already had is neither rewritten nor counted.
				if (!assigned.getValue().equals(distribution.get(assigned.getKey()))) {
					distribution.put(assigned.getKey(), assigned.getValue());
					groups.put(assigned.getKey(), result.groups().get(assigned.getKey()));
					changed++;
				}
			}
		}

		if (changed > 0) {
			/* Re-insert entries in identifier order. */
			Map<Identifier, Identifier> sorted = new TreeMap<>(distribution);
			distribution.clear();
			distribution.putAll(sorted);
			setDirty();
			SyroNo.LOGGER.info("Power distribution updated: {} food(s) changed.", changed);
		}
		return changed;
	}

	/** Draws a new distribution with a fresh seed and clears all discoveries. */
	public void reroll(MinecraftServer server) {
		reroll(server, new SecureRandom().nextLong());
	}

	public void reroll(MinecraftServer server, long newSeed) {
		generate(server, newSeed);
		// Discoveries are cleared only after the new map is drawn, and epoch goes up by one on
		// each reroll.
		discovered.clear();
		epoch++;
		setDirty();
	}

	public @Nullable Identifier powerFor(Identifier food) {
		return distribution.get(food);
	}

	public String groupOf(Identifier food) {
		// A food with no recorded group counts as ordinary.
		return groups.getOrDefault(food, FoodGroups.ORDINARY);
	}

	public Map<Identifier, Identifier> distribution() {
		return Collections.unmodifiableMap(distribution);
	}

	/** Foods ordered by popularity group, then by identifier. */
	public List<Identifier> foodsByGroup() {
		// A group name missing from ORDER gives index -1, so such foods sort before all ordered
		// groups.
		return distribution.keySet().stream()
				.sorted(Comparator.comparingInt((Identifier food) -> FoodGroups.ORDER.indexOf(groupOf(food)))
						.thenComparing(Identifier::toString))
				.toList();
	}

	public boolean isDiscovered(Identifier food) {
		return discovered.contains(food);
	}

	/** @return true if the food was newly discovered by this call. */
	public boolean discover(Identifier food) {
		// Set.add returns false for a food already discovered, so a repeat call neither marks the
		// state dirty nor reports a discovery.
		boolean added = discovered.add(food);
		if (added) {
			setDirty();
		}
		return added;
	}

	public Set<Identifier> discovered() {
		return Collections.unmodifiableSet(discovered);
	}

	public long seed() {
		return seed;
	}

	public int epoch() {
		return epoch;
	}
}
