package fr.syrono.power;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;

/** Filtres communs aux effets de capacités qui visent des entités. */
public final class PowerTargets {
	private PowerTargets() {
	}

	/**
	 * Vrai si la cible est une autre entité vivante (hors porte-armure), non apprivoisée par
	 * {@code attacker}, et, pour un joueur, que {@code attacker} peut blesser.
	 */
	public static boolean canAffect(ServerPlayer attacker, Entity target) {
		// Excludes the attacker itself, non-living or dead entities, and armor stands.
		if (target == attacker || !(target instanceof LivingEntity living) || !living.isAlive()
				|| target instanceof ArmorStand) {
			return false;
		}
		// Entities owned by the attacker are spared.
		if (target instanceof OwnableEntity ownable && ownable.getOwner() == attacker) {
			return false;
		}
		// Non-player targets pass at this point. A player passes only if canHarmPlayer allows it.
		return !(target instanceof Player victim) || attacker.canHarmPlayer(victim);
	}
}
