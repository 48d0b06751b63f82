package fr.syrono.world;

import fr.syrono.food.FoodGroups;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.Powers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Food-to-power distribution: which power each food holds, drawn from the
 * rarity the food's popularity group picks.
 */
public final class DistributionGenerator {
	private DistributionGenerator() {
	}

	public record Result(Map<Identifier, Identifier> distribution, Map<Identifier, String> groups) {
	}

	public static Result generate(List<Identifier> foods, FoodGroups groups, Collection<Power> pool, long seed) {
		// The same seed, inputs and pool order give the same distribution.
		return assign(foods, groups, pool, new Random(seed));
	}

	/**
	 * Assigns a random power from the pool to every food, in group order.
	 * Powers are exclusive: once assigned, a power is out of the shared pool.
	 * When the drawn rarity is exhausted, the closest rarity with powers left
	 * is used; when the whole pool is exhausted, the food gets the little
	 * heart power.
	 */
	public static Result assign(List<Identifier> foods, FoodGroups groups, Collection<Power> pool, Random random) {
		Map<PowerRarity, Deque<Power>> pools = new EnumMap<>(PowerRarity.class);
		for (PowerRarity rarity : PowerRarity.values()) {
			// Each rarity gets its own shuffled queue, so polling hands out powers without repeats
			// and a power is used at most once per call.
			List<Power> inRarity = new ArrayList<>(pool.stream().filter(power -> power.rarity() == rarity).toList());
			Collections.shuffle(inRarity, random);
			pools.put(rarity, new ArrayDeque<>(inRarity));
		}

		Map<Identifier, Identifier> distribution = new LinkedHashMap<>();
		Map<Identifier, String> byFood = new LinkedHashMap<>();
		// Groups are processed in FoodGroups.ORDER, so earlier groups drain the shared queues
		// first. Foods whose group is not listed in ORDER receive nothing.
		for (String groupName : FoodGroups.ORDER) {
			List<Identifier> groupFoods = new ArrayList<>(foods.stream()
					.filter(food -> groups.groupOf(food).equals(groupName)).toList());
			Collections.shuffle(groupFoods, random);
			FoodGroups.Group group = groups.group(groupName);
			for (Identifier food : groupFoods) {
				Power picked = take(pools, group.pick(random));
				distribution.put(food, picked != null ? picked.id() : Powers.LITTLE_HEART.id());
				byFood.put(food, groupName);
			}
		}
		return new Result(distribution, byFood);
	}

	private static @Nullable Power take(Map<PowerRarity, Deque<Power>> pools, PowerRarity drawn) {
		for (PowerRarity rarity : fallbackOrder(drawn)) {
			Power power = pools.get(rarity).poll();
			if (power != null) {
				// Returns null only once every rarity queue is empty, including curses; assign
				// then falls back to the little heart power.
				return power;
			}
		}
		return null;
	}

	/**
	 * The drawn rarity always comes first. A curse then walks the whole ladder from its bottom
	 * tier; any other rarity alternates outward, lower tier before higher, so tier 2 gives 2, 1,
	 * 3, 0, 4. Curse is always tried last.
	 */
	static List<PowerRarity> fallbackOrder(PowerRarity drawn) {
		List<PowerRarity> order = new ArrayList<>();
		order.add(drawn);
		if (drawn.isCurse()) {
			Collections.addAll(order, PowerRarity.LADDER);
			return order;
		}
		int tier = drawn.tier();
		for (int distance = 1; distance < PowerRarity.LADDER.length; distance++) {
			if (tier - distance >= 0) {
				order.add(PowerRarity.LADDER[tier - distance]);
			}
			if (tier + distance < PowerRarity.LADDER.length) {
				order.add(PowerRarity.LADDER[tier + distance]);
			}
		}
		order.add(PowerRarity.CURSE);
		return order;
	}
}
