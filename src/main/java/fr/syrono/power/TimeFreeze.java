package fr.syrono.power;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Gèle des entités jusqu'à un instant de jeu donné. Toute entité non listée reste entièrement
 * normale.
 */
public final class TimeFreeze {
	/**
	 * This is a single static map shared by all levels. tick() removes expired entries and clear()
	 * empties it.
	 */
	private static final Map<Entity, Long> FROZEN_UNTIL = new HashMap<>();

	private TimeFreeze() {
	}

	public static void freeze(Entity entity, long until) {
		// Freezing an entity that is already frozen keeps the later of the two end times.
		FROZEN_UNTIL.merge(entity, until, Math::max);
	}

	public static boolean isFrozen(Entity entity) {
		// Skips the lookup entirely when nothing is frozen.
		if (FROZEN_UNTIL.isEmpty()) {
			return false;
		}
		Long until = FROZEN_UNTIL.get(entity);
		// An entity is frozen only strictly before the end time. Removed or dying entities never
		// count as frozen, even while still listed.
		return until != null && entity.level().getGameTime() < until && !entity.isRemoved()
				&& (!(entity instanceof LivingEntity living) || !living.isDeadOrDying());
	}

	/** Tick réduit d'une entité gelée : décompte des délais de dégâts et placement sur sa monture. */
	public static void frozenTick(Entity entity) {
		if (entity instanceof LivingEntity living) {
			// Keeps the hurt and damage-cooldown timers counting down so they do not stay stuck
			// while the rest of the tick is skipped.
			if (living.hurtTime > 0) {
				living.hurtTime--;
			}
			if (living.damageCooldownTime > 0) {
				--living.damageCooldownTime;
			}
		}
		if (entity.getVehicle() != null) {
			entity.getVehicle().positionRider(entity);
		}
	}

	public static void tick() {
		if (!FROZEN_UNTIL.isEmpty()) {
			// Drops entries whose time has passed or whose entity was removed, so the map does not
			// keep holding removed entities.
			FROZEN_UNTIL.entrySet().removeIf(entry -> entry.getKey().isRemoved()
					|| entry.getKey().level().getGameTime() >= entry.getValue());
		}
	}

	public static void clear() {
		FROZEN_UNTIL.clear();
	}
}
