package fr.syrono.client.reveal;

import fr.syrono.client.hud.PowerBarHud;
import fr.syrono.client.settings.ClientConfig;
import fr.syrono.power.Power;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

/**
 * State of the reveal: simple sequencing (one card at a time, each waiting for
 * {@link #dismiss()} or the auto-close before the next one starts), and the source of
 * truth for reveal-related overlays (the slot lock).
 */
public final class RevealQueue {

	/** Appearance time – must match {@link RevealCardHud}. */
	public static final long APPEAR_MS = 380;
	/**
	 * These timings must agree with RevealCardHud: REVEAL_AT is the flip midpoint (520 + 440/2)
	 * and FLIP_END its end (520 + 440).
	 */
	public static final long FLIP_START_MS = 520;
	public static final long FLIP_MS = 440;
	public static final long REVEAL_AT = 740;
	public static final long FLIP_END = 960;
	public static final long EXIT_MS = 650;

	/** Duration of the fully legible state: after this, the card flies off by itself. */
	public static final long AUTO_CLOSE_MS = 6000;

	public static final class Reveal {
		final Power power;
		final ItemStack food;
		final boolean newSlot;
		/**
		 * Particles live on the reveal so they keep drawing after the card has landed.
		 */
		final GuiParticles particles = new GuiParticles();

		/**
		 * -1 means not yet started or not yet leaving; both times are in Util.getMillis()
		 * milliseconds.
		 */
		long startAt = -1;
		long exitAt = -1;
		boolean flipSoundPlayed;
		boolean revealed;
		boolean landed;
		long lastDrift;

		Reveal(Power power, ItemStack food, boolean newSlot) {
			this.power = power;
			this.food = food;
			this.newSlot = newSlot;
		}
	}

	private static final List<Reveal> CARDS = new ArrayList<>();
	/**
	 * Ids of powers whose new slot stays locked until their card lands.
	 */
	private static final Set<Identifier> PENDING = new HashSet<>();

	private RevealQueue() {
	}

	public static void add(Power power, ItemStack food, boolean newSlot) {
		CARDS.add(new Reveal(power, food, newSlot));
		if (newSlot) PENDING.add(power.id());
	}

	/** Staggers the cards as they come (one timeline at a time). */
	static void schedule(long now) {
		if (ClientConfig.get().revealAutoClose) {
			for (Reveal reveal : CARDS) {
				if (reveal.startAt < 0 || reveal.exitAt >= 0) continue;
				// Auto-close counts from the end of the flip, so a card stays readable for 6000 ms
				// before flying off.
				if (now >= reveal.startAt + FLIP_END + AUTO_CLOSE_MS) reveal.exitAt = now;
			}
		}

		Reveal previous = null;
		// Only the first unstarted card can be started: immediately if it is first in the list,
		// otherwise once the card before it has begun its exit, and never before that exit moment.
		for (Reveal reveal : CARDS) {
			if (reveal.startAt < 0) {
				if (previous == null) {
					reveal.startAt = now;
				} else if (previous.exitAt >= 0) {
					reveal.startAt = Math.max(now, previous.exitAt);
				}
				break;
			}
			previous = reveal;
		}
	}

	/**
	 * "Taps" the active card: it starts its exit (flies into the bar), but not before the flip
	 * has ended. Returns false when no card is active.
	 */
	public static boolean dismiss() {
		long now = Util.getMillis();
		for (Reveal reveal : CARDS) {
			if (reveal.startAt < 0 || reveal.startAt > now || reveal.exitAt >= 0) continue;
			// A dismiss during the flip is deferred to FLIP_END rather than ignored.
			reveal.exitAt = Math.max(now, reveal.startAt + FLIP_END);
			return true;
		}
		return false;
	}

	static int waitingCount() {
		int waiting = 0;
		for (Reveal reveal : CARDS) if (reveal.startAt < 0) waiting++;
		return waiting;
	}

	public static boolean isPending(Identifier power) {
		return PENDING.contains(power);
	}

	static List<Reveal> cards() {
		return CARDS;
	}

	static void land(Reveal reveal) {
		// Guarded so the slot unlock and bar notification happen once per card.
		if (reveal.landed) return;
		reveal.landed = true;
		PENDING.remove(reveal.power.id());
		PowerBarHud.onCardLanded(reveal.power.id());
	}

	public static void clear() {
		CARDS.clear();
		PENDING.clear();
	}
}
