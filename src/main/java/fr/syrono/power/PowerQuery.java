package fr.syrono.power;

import fr.syrono.player.PowerManager;

import java.util.function.BiPredicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Requêtes "ce joueur possède-t-il la capacité X ?" utilisables aussi bien côté serveur que côté
 * client. Côté serveur la source fait foi, côté client une recherche fournie remplit le même rôle.
 */
public final class PowerQuery {
	/**
	 * Until setClientLookup is called, every client-side query answers false.
	 */
	private static BiPredicate<Player, Power> clientLookup = (player, power) -> false;

	private PowerQuery() {
	}

	/** Définit la recherche utilisée côté client. */
	public static void setClientLookup(BiPredicate<Player, Power> lookup) {
		clientLookup = lookup;
	}

	public static boolean has(Player player, Power power) {
		if (player instanceof ServerPlayer serverPlayer) {
			return PowerManager.hasPower(serverPlayer, power);
		}
		// A player that is not a ServerPlayer gets true only on a client-side level and only if
		// the lookup says so. In every other case the answer is false.
		return player.level().isClientSide() && clientLookup.test(player, power);
	}
}
