/*
 * Draws the queued power-reveal cards every frame from the list that RevealQueue owns.
 * extractRenderState first calls RevealQueue.schedule, which can start the next card or auto-close
 * the current one. It then passes each started card to drawCard, which derives the appear, flip,
 * exit and shake motion from the milliseconds since the card's startAt and draws either the back
 * or the front face. Rendering also updates each Reveal's one-shot flags (flip sound, revealed,
 * landed) and its last drift time, so each of those sounds and bursts fires once per card. A card
 * whose exit has finished goes to RevealQueue.land and stays in the list until its particles die
 * out, then it is removed.
 */
package fr.syrono.client.reveal;

import fr.syrono.SyroNo;
import fr.syrono.client.ClientSounds;
import fr.syrono.client.ClientWorldSettings;
import fr.syrono.client.gui.Easing;
import fr.syrono.client.gui.UiDraw;
import fr.syrono.client.hud.PowerBarHud;
import fr.syrono.client.input.PowerKeys;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.joml.Matrix3x2fStack;

/**
 * Power reveal card: pops in, flips from its ornate back to the power's front, flares by
 * rarity, waits for the player to dismiss it (or closes by itself), then glides into its slot
 * on the bar.
 */
public final class RevealCardHud implements HudElement {

	public static final Identifier ID = SyroNo.id("reveal_card");

	/**
	 * RGB with no alpha byte; UiDraw.rgba adds the opacity, so this one gold serves the back
	 * borders, the rhombus, the question mark and the hint border.
	 */
	private static final int BACK_GOLD = 0xC9A55A;
	/**
	 * Card height is 52% of the GUI height, clamped to 132..196. For example, a 240-high GUI gives
	 * 124.8, which is raised to 132, and the width becomes round(132 × 0.72) = 95.
	 */
	private static final float HEIGHT_RATIO = 0.52F;
	private static final float MIN_HEIGHT = 132F;
	private static final float MAX_HEIGHT = 196F;
	/**
	 * Curse shake in GUI pixels: an initial amplitude that fades to zero over the 900 ms after the
	 * reveal, then a 1.4-pixel twitch once per 2600 ms cycle.
	 */
	private static final float CURSE_SHAKE = 3.5F;
	private static final float CURSE_TWITCH = 1.4F;
	private static final long CURSE_TWITCH_PERIOD_MS = 2600;
	/**
	 * Extra delay after FLIP_END before the dismiss hint fades in over 250 ms, so the hint starts
	 * to appear 1310 ms into the card.
	 */
	private static final long HINT_DELAY_MS = 350;
	/** Moment (ms into the reveal) when the front becomes readable. */
	private static final long REVEAL_AT = 740;

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		// This is RevealQueue's own list, so iterator.remove below drops cards from the queue
		// itself.
		List<RevealQueue.Reveal> cards = RevealQueue.cards();
		if (cards.isEmpty()) return;

		Font font = Minecraft.getInstance().font;
		long now = Util.getMillis();

		// Scheduling runs before drawing, so a card whose predecessor has just exited gets its
		// startAt on this frame. With auto-close enabled, schedule can also set exitAt on the
		// active card.
		RevealQueue.schedule(now);

		Iterator<RevealQueue.Reveal> iterator = cards.iterator();
		while (iterator.hasNext()) {
			RevealQueue.Reveal reveal = iterator.next();
			// Unscheduled cards (startAt -1) are skipped. Cards that start in the future are
			// skipped too: schedule uses max(now, previous.exitAt), and dismiss can set an exitAt
			// later than now.
			if (reveal.startAt < 0 || now < reveal.startAt) continue;

			long t = now - reveal.startAt;

			// Card has landed: only its particles remain until they die out.
			if (reveal.exitAt >= 0 && now - reveal.exitAt >= RevealQueue.EXIT_MS) {
				// This branch runs every frame until the particles are gone; the landed flag makes
				// the sound and RevealQueue.land run only on the first of those frames.
				if (!reveal.landed) {
					RevealQueue.land(reveal);
					ClientSounds.play(SoundEvents.ITEM_PICKUP, 1.6F, 0.35F);
				}
				reveal.particles.updateAndDraw(graphics, now, 1F);
				// Removal waits for the particles, so bursts keep playing after the card itself
				// has vanished.
				if (reveal.particles.isEmpty()) iterator.remove();
				continue;
			}

			drawCard(graphics, font, reveal, t, now);
		}
	}

	private void drawCard(GuiGraphicsExtractor graphics, Font font, RevealQueue.Reveal reveal, long t, long now) {
		int screenW = graphics.guiWidth();
		int screenH = graphics.guiHeight();

		int h = Math.round(Mth.clamp(screenH * HEIGHT_RATIO, MIN_HEIGHT, MAX_HEIGHT));
		int w = Math.round(h * 0.72F);
		float centerX = screenW / 2F;
		// The rest center sits at 45% of the screen height, a little above the middle.
		float centerY = screenH * 0.45F;
		Power power = reveal.power;
		PowerRarity rarity = power.rarity();

		// Appear: scale up and rise into place.
		float appearT = Easing.clamp01(t / (float) RevealQueue.APPEAR_MS);
		// Scale goes from 0.55 at t = 0 to 1 when the ease reaches 1. Alpha reaches full at two
		// thirds of APPEAR_MS, about 253 ms, because appearT is multiplied by 1.5.
		float appearScale = 0.55F + 0.45F * Easing.outBack(appearT);
		float alpha = Easing.outCubic(Math.min(1F, appearT * 1.5F));
		// The card starts 26 pixels below its rest position and eases up to zero offset.
		float rise = 26F * (1F - Easing.outCubic(appearT));

		// Flip back → front, with a little energy.
		if (!reveal.flipSoundPlayed && t >= RevealQueue.FLIP_START_MS) {
			reveal.flipSoundPlayed = true;
			ClientSounds.play(SoundEvents.BOOK_PAGE_TURN, 1.25F, 0.9F);
		}
		// flipT is negative before FLIP_START_MS, so it clamps to 0, and it runs from 0 to 1 over
		// 440 ms. The face therefore switches at 520 + 220 = 740 ms, the same moment as REVEAL_AT.
		float flipT = Easing.clamp01((t - RevealQueue.FLIP_START_MS) / (float) RevealQueue.FLIP_MS);
		boolean front = flipT >= 0.5F;
		// Horizontal width goes from 1 to 0 on the back half and from 0 to 1 on the front half, so
		// the face swap happens while the card is edge-on.
		float squash = front
			? Easing.outCubic((flipT - 0.5F) * 2F)
			: 1F - Easing.inCubic(flipT * 2F);
		// Adds up to 10% size at the middle of the flip; since sin(0) and sin(π) are 0, the card
		// is back to normal size before and after.
		float lift = 1F + 0.10F * (float) Math.sin(Math.PI * flipT);

		// onRevealed fires once and receives the rest center, not the drawn position, so the burst
		// ignores rise and shake.
		if (!reveal.revealed && t >= REVEAL_AT) {
			reveal.revealed = true;
			onRevealed(reveal, centerX, centerY, w, h);
		}

		// Exit: acceleration toward the power bar, ending in the slot itself.
		float exitT = reveal.exitAt < 0 ? 0F : Easing.clamp01((now - reveal.exitAt) / (float) RevealQueue.EXIT_MS);
		float travel = Easing.inOutCubic(exitT);

		float[] target = PowerBarHud.slotCenter(power.id(), screenW, screenH);
		// When the bar gives no slot position, the card flies to a point 16 pixels from the left
		// edge at mid-height.
		float targetX = target != null ? target[0] : 16F;
		float targetY = target != null ? target[1] : screenH / 2F;
		// This is the scale at which the card's width equals the slot size, so at travel 1 the
		// card matches its slot.
		float targetScale = PowerBarHud.slotSize(screenH) / (float) w;

		float x = Mth.lerp(travel, centerX, targetX);
		// Subtracting sin(π·travel) arcs the path upward, by up to 18% of the card height halfway
		// through the flight.
		float y = Mth.lerp(travel, centerY + rise, targetY) - (float) Math.sin(Math.PI * travel) * h * 0.18F;
		float scale = appearScale * lift * Mth.lerp(travel, 1F, targetScale);
		// Fades out over the last 20% of the exit: alpha is halved at exitT 0.9 and reaches 0 at
		// 1.
		if (exitT > 0.8F) alpha *= 1F - (exitT - 0.8F) / 0.2F;

		// Curses have their own life: they shake.
		if (rarity.isCurse() && reveal.revealed && exitT <= 0F) {
			long since = t - REVEAL_AT;
			// The base amplitude drops linearly: for example, 450 ms after the reveal it is 3.5 ×
			// 0.5 = 1.75. Past 900 ms only the twitch remains, a half-sine during the first 300 ms
			// of each cycle.
			float amplitude = CURSE_SHAKE * Math.max(0F, 1F - since / 900F);
			long cycle = since % CURSE_TWITCH_PERIOD_MS;
			if (since > 900 && cycle < 300) {
				amplitude += CURSE_TWITCH * (float) Math.sin(Math.PI * cycle / 300D);
			}
			// x and y use different frequencies, which gives an irregular path; y gets 60% of the
			// amplitude.
			x += (float) Math.sin(t * 0.11D) * amplitude;
			y += (float) Math.cos(t * 0.17D) * amplitude * 0.6F;
		}

		// Clamped to 0 before the reveal, so the glow and pulse phases start at zero.
		float sinceReveal = Math.max(0L, t - REVEAL_AT);

		// Rarity aura: rays + a glow bloom.
		if (front) {
			// The aura matches the scaled card size and also fades out as the exit progresses.
			drawAura(graphics, rarity, x, y, w * scale, h * scale, sinceReveal, alpha * (1F - exitT));
		}

		// The card itself, squashed horizontally for the flip.
		Matrix3x2fStack pose = graphics.pose();
		pose.pushMatrix();
		pose.translate(x, y);
		// The 0.001 floor keeps the x scale from reaching exactly zero at mid-flip.
		pose.scale(scale * Math.max(0.001F, squash), scale);
		// The face-drawing methods work in card-local pixels from (0,0) to (w,h); this translation
		// centers the card on (x, y).
		pose.translate(-w / 2F, -h / 2F);
		if (front) {
			drawFront(graphics, font, reveal, w, h, alpha, sinceReveal);
		} else {
			drawBack(graphics, font, w, h, alpha, t);
		}
		pose.popMatrix();

		// Dismiss hint once the card has been readable for a moment. The key follows the
		// rebinding made in the settings, and it looks like a key.
		if (reveal.exitAt < 0 && t >= RevealQueue.FLIP_END + HINT_DELAY_MS) {
			float hintAlpha = Easing.outCubic((t - RevealQueue.FLIP_END - HINT_DELAY_MS) / 250F);
			drawHint(graphics, font, x, y, h * scale, screenH, hintAlpha, now);
		}

		// Sustained drift particles for the higher rarities and curses.
		if (reveal.revealed && exitT <= 0F && now - reveal.lastDrift > 110) {
			reveal.lastDrift = now;
			switch (rarity) {
				case LEGENDARY -> reveal.particles.drift(centerX, centerY, w * 0.6F, h * 0.5F, 2, rarity.color(), true);
				case EPIC -> reveal.particles.drift(centerX, centerY, w * 0.55F, h * 0.5F, 1, rarity.color(), true);
				// Curses drift in a fixed dark red instead of the rarity color.
				case CURSE -> reveal.particles.drift(centerX, centerY, w * 0.5F, h * 0.5F, 1, 0x3A0A0A, true);
				default -> {
				}
			}
		}

		// Card particles (released at reveal, themed by rarity).
		reveal.particles.updateAndDraw(graphics, now, 1F);
	}

	/** The dismiss hint: the live keybinding, not the letter "X". */
	private void drawHint(GuiGraphicsExtractor graphics, Font font, float cardX, float cardY, float cardH,
						   int screenH, float alpha, long now) {
		// copy() gives a mutable component, so the gold bold style is applied without touching the
		// key mapping's own message.
		Component key = PowerKeys.DISMISS_CARD.getTranslatedKeyMessage().copy()
			.withStyle(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD);
		Component text = Component.translatable("card.syrono.dismiss", key);

		// Counts cards that have not started yet; a count of 0 adds no suffix.
		int waiting = RevealQueue.waitingCount();
		if (waiting > 0) {
			text = text.copy().append(Component.literal("  +" + waiting).withStyle(net.minecraft.ChatFormatting.GRAY));
		}

		int width = font.width(text) + 14;
		int height = 13;
		int left = Math.round(cardX - width / 2F);
		int top = Math.round(cardY + cardH / 2F + 7F);
		// If a hint below the card would end within 74 pixels of the screen bottom, it is placed
		// above the card instead.
		if (top + height > screenH - 74) top = Math.round(cardY - cardH / 2F - 7F - height);

		float pulse = 0.8F + 0.2F * (float) Math.sin(now / 420D);
		UiDraw.roundedRect(graphics, left + 1, top + 1, width - 2, height - 2, 4,
			UiDraw.rgba(0x14161D, 0.85F * alpha));
		UiDraw.roundedBorder(graphics, left, top, width, height, 5,
			UiDraw.rgba(BACK_GOLD, 0.6F * pulse * alpha));
		graphics.text(font, text, left + 7, top + 3, UiDraw.rgba(0xE6E6EC, alpha), false);
	}

	/**
	 * Plays one sound chosen by rarity. Every rarity except COMMON also bursts particles from the
	 * rest center, with a count, color and final argument that depend on the rarity; for CURSE the
	 * final argument is negative.
	 */
	private void onRevealed(RevealQueue.Reveal reveal, float centerX, float centerY, int w, int h) {
		PowerRarity rarity = reveal.power.rarity();
		int color = rarity.color();
		switch (rarity) {
			case LEGENDARY -> {
				ClientSounds.play(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0F, 0.75F);
				reveal.particles.burst(centerX, centerY, w / 2F, h / 2F, 46, color, 0.24F, true, 0.0001F);
			}
			case EPIC -> {
				ClientSounds.play(SoundEvents.BEACON_POWER_SELECT, 1.15F, 0.9F);
				ClientSounds.play(SoundEvents.AMETHYST_BLOCK_CHIME, 1.2F, 1.0F);
				reveal.particles.burst(centerX, centerY, w / 2F, h / 2F, 28, color, 0.18F, true, 0.0001F);
			}
			case RARE -> {
				ClientSounds.play(SoundEvents.PLAYER_LEVELUP, 1.4F, 0.55F);
				reveal.particles.burst(centerX, centerY, w / 2F, h / 2F, 10, color, 0.12F, false, 0.00012F);
			}
			case CURSE -> {
				ClientSounds.play(SoundEvents.ELDER_GUARDIAN_CURSE, 0.85F, 0.7F);
				reveal.particles.burst(centerX, centerY, w / 2F, h / 2F, 18, 0x5A0E0E, 0.08F, false, -0.00004F);
			}
			case COMMON -> ClientSounds.play(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.9F, 0.8F);
			default -> {
			}
		}
	}

	/** Rays + bloom glow, rarity-colored. */
	private void drawAura(GuiGraphicsExtractor graphics, PowerRarity rarity, float x, float y,
						   float cardW, float cardH, float sinceReveal, float alpha) {
		// COMMON and RARE cards get no aura, and an almost invisible alpha skips all drawing.
		if (alpha <= 0.02F || rarity == PowerRarity.COMMON || rarity == PowerRarity.RARE) return;

		float fadeIn = Easing.outCubic(sinceReveal / 300F);
		float pulse = 0.75F + 0.25F * (float) Math.sin(sinceReveal / 220D);
		int color = rarity.color();

		if (rarity == PowerRarity.LEGENDARY) {
			Matrix3x2fStack pose = graphics.pose();
			int length = Math.round(cardH * 0.95F);
			// Ten rays spaced π/5 (36°) apart, turning 0.00045 radians per ms; each is a 6-pixel
			// gradient from the center out to 95% of the card height.
			for (int i = 0; i < 10; i++) {
				pose.pushMatrix();
				pose.translate(x, y);
				pose.rotate((float) (i * Math.PI / 5D) + sinceReveal * 0.00045F);
				graphics.fillGradient(-3, 0, 3, length,
					UiDraw.rgba(color, 0.28F * alpha * fadeIn),
					UiDraw.rgba(color, 0F));
				pose.popMatrix();
			}
		}

		// The glow pulses between 75% and 100% strength, and curses get a weaker base of 0.55
		// instead of 0.8.
		float strength = (rarity == PowerRarity.CURSE ? 0.55F : 0.8F) * pulse * fadeIn * alpha;
		int left = Math.round(x - cardW / 2F);
		int top = Math.round(y - cardH / 2F);
		UiDraw.glow(graphics, left, top, Math.round(cardW), Math.round(cardH), 8, color, strength,
			rarity == PowerRarity.LEGENDARY ? 6 : 5);
	}

	/** The face-down card: dark gradient, gilded rhombus, rarity strip and a sweep of light. */
	private void drawBack(GuiGraphicsExtractor graphics, Font font, int w, int h, float alpha, long t) {
		// The 0xF0 alpha byte in these colors is scaled by UiDraw.fade as the card fades.
		UiDraw.roundedGradient(graphics, 1, 1, w - 2, h - 2, 7,
			UiDraw.fade(0xF02B2536, alpha), UiDraw.fade(0xF0121017, alpha));
		UiDraw.roundedBorder(graphics, 0, 0, w, h, 8, UiDraw.rgba(BACK_GOLD, alpha));
		UiDraw.roundedBorder(graphics, 3, 3, w - 6, h - 6, 6, UiDraw.rgba(BACK_GOLD, 0.3F * alpha));

		Matrix3x2fStack pose = graphics.pose();

		// Gilded rhombus.
		int big = Math.round(w * 0.42F);
		pose.pushMatrix();
		pose.translate(w / 2F, h / 2F);
		// The outer square turns at 0.0012 radians per ms and the inner one turns the other way at
		// 0.0008; both start at 45°, so they show as diamonds.
		pose.rotate((float) Math.toRadians(45D) + t * 0.0012F);
		UiDraw.roundedBorder(graphics, -big / 2, -big / 2, big, big, 3,
			UiDraw.rgba(BACK_GOLD, 0.55F * alpha));
		pose.popMatrix();
		int small = Math.round(big * 0.7F);
		pose.pushMatrix();
		pose.translate(w / 2F, h / 2F);
		pose.rotate((float) Math.toRadians(45D) - t * 0.0008F);
		UiDraw.roundedBorder(graphics, -small / 2, -small / 2, small, small, 2,
			UiDraw.rgba(BACK_GOLD, 0.3F * alpha));
		pose.popMatrix();

		// Question mark.
		UiDraw.centeredScaledText(graphics, font, Component.literal("?"), w / 2F, h / 2F - 11F,
			2.6F, UiDraw.rgba(BACK_GOLD, alpha), true);

		// Rarity strip: a hint of what's to come before you even tear the envelope.
		PowerRarity[] rarities = PowerRarity.values();
		int stripLeft = 10;
		int stripWidth = w - 20;
		for (int i = 0; i < rarities.length; i++) {
			// Integer division makes each segment end where the next one begins, so rounding never
			// leaves gaps. For example, a stripWidth of 75 split three ways gives 10–35, 35–60 and
			// 60–85.
			int x0 = stripLeft + stripWidth * i / rarities.length;
			int x1 = stripLeft + stripWidth * (i + 1) / rarities.length;
			graphics.fill(x0, h - 11, x1, h - 9, UiDraw.rgba(rarities[i].color(), 0.8F * alpha));
		}

		// One quick sweep of light, like riffling the corner of a card deck.
		if (t > 80 && t < 900) {
			// Between 80 and 900 ms, the band travels from -0.4w to 1.4w, and the scissor keeps it
			// inside the border.
			float sweep = Easing.inOutCubic((t - 80) / 820F);
			float bandX = -w * 0.4F + sweep * w * 1.8F;
			graphics.enableScissor(2, 2, w - 2, h - 2);
			pose.pushMatrix();
			pose.translate(bandX, h / 2F);
			pose.rotate((float) Math.toRadians(18D));
			graphics.fill(-6, -h, 6, h, UiDraw.rgba(0xFFFFFF, 0.12F * alpha));
			graphics.fill(-2, -h, 2, h, UiDraw.rgba(0xFFFFFF, 0.1F * alpha));
			pose.popMatrix();
			graphics.disableScissor();
		}
	}

	/** The readable front: name, type, description — spacing adapts to the card's height. */
	private void drawFront(GuiGraphicsExtractor graphics, Font font, RevealQueue.Reveal reveal, int w, int h,
						    float alpha, float sinceReveal) {
		Power power = reveal.power;
		int rarityColor = power.rarity().color();

		// Quiet interior: the gradient + borders carry the rarity, the text stays legible.
		int topColor = UiDraw.lerpColor(0xF0101218, 0xF0000000 | rarityColor, 0.22F);
		UiDraw.roundedGradient(graphics, 1, 1, w - 2, h - 2, 7,
			UiDraw.fade(topColor, alpha), UiDraw.fade(0xF00B0C11, alpha));
		UiDraw.roundedBorder(graphics, 0, 0, w, h, 8, UiDraw.rgba(rarityColor, alpha));
		UiDraw.roundedBorder(graphics, 3, 3, w - 6, h - 6, 6, UiDraw.rgba(rarityColor, 0.28F * alpha));

		Component rarityLabel = Component.literal(power.rarity().displayName().getString().toUpperCase(Locale.ROOT))
			.withStyle(ChatFormatting.BOLD);
		UiDraw.centeredScaledText(graphics, font, rarityLabel, w / 2F, 8F, 0.75F,
			UiDraw.rgba(rarityColor, alpha), false);

		// Name: large scale, dropped to normal scale if it would take more than two lines.
		Component name = Component.literal(power.displayName().getString()).withStyle(ChatFormatting.BOLD);
		float nameScale = 1.25F;
		// The wrap width is divided by the scale, so each line still fits within w - 12 once it is
		// scaled up.
		List<FormattedCharSequence> nameLines = font.split(name, Math.round((w - 12) / nameScale));
		if (nameLines.size() > 2) {
			nameScale = 1F;
			nameLines = font.split(name, w - 12);
		}

		boolean hasFooter = !reveal.food.isEmpty();
		float iconScale = Mth.clamp(w / 40F, 1.5F, 3.25F);
		float descScale = 0.85F;
		List<FormattedCharSequence> lines = font.split(power.description(), Math.round((w - 14) / descScale));

		// Do the elements fit? If not, shrink the icon first, then the description.
		float needed = 0F;
		// The fitting loop makes at most three passes. Each pass first shrinks the icon by the
		// overflow divided by 16 (16 pixels per icon-scale unit), down to 1.5, and otherwise drops
		// the description to scale 0.7 and re-wraps it. For example, with w 95 and h 132 the icon
		// scale starts at 2.375, and an overflow of 20 gives 2.375 - 1.25, which is raised to 1.5.
		for (int attempt = 0; attempt < 3; attempt++) {
			needed = 14F
				+ 16F * iconScale + 13F
				+ nameLines.size() * 10F * nameScale + 11F
				+ 6F
				+ lines.size() * 9.5F * descScale
				+ (hasFooter ? 14F : 7F);
			if (needed <= h) break;
			if (iconScale > 1.5F) iconScale = Math.max(1.5F, iconScale - (needed - h) / 16F);
			else if (descScale > 0.7F) {
				descScale = 0.7F;
				lines = font.split(power.description(), Math.round((w - 14) / descScale));
			}
		}

		float extra = Math.max(0F, h - needed);
		// 35% of any leftover height goes above the icon; the rest stays below the text.
		float y = 14F + extra * 0.35F;

		// The item / icon floats in a glow.
		float iconCenterY = y + 8F * iconScale + 5F;
		float pulse = 0.85F + 0.15F * (float) Math.sin(sinceReveal / 260D);
		for (int i = 0; i < 3; i++) {
			int size = Math.round(16F * iconScale * (0.8F + i * 0.28F));
			UiDraw.roundedRect(graphics, Math.round(w / 2F - size / 2F), Math.round(iconCenterY - size / 2F),
				size, size, size / 3, UiDraw.rgba(rarityColor, 0.08F * pulse * alpha));
		}
		float bob = (float) Math.sin(sinceReveal / 380D) * 1.2F;
		if (!reveal.food.isEmpty()) {
			if (alpha > 0.5F) {
				graphics.pose().pushMatrix();
				graphics.pose().translate(w / 2F, iconCenterY + bob);
				graphics.pose().scale(iconScale, iconScale);
				graphics.item(reveal.food, -8, -8);
				graphics.pose().popMatrix();
			}
		} else {
			UiDraw.centeredScaledText(graphics, font, Component.literal("?"), w / 2F,
				iconCenterY - 4.5F * iconScale + bob, iconScale, UiDraw.rgba(rarityColor, alpha), true);
		}
		y = iconCenterY + 8F * iconScale + 8F;

		// Name.
		int nameColor = UiDraw.fade(UiDraw.brighten(0xFF000000 | rarityColor, 0.25F), alpha);
		for (FormattedCharSequence line : nameLines) {
			centeredLine(graphics, font, line, w / 2F, y, nameScale, nameColor, true);
			y += 10F * nameScale;
		}

		// Type, as text: Passive / Active · cooldown
		Component type = power.isActive()
			? Component.translatable("card.syrono.active", ClientWorldSettings.cooldownTicks(power) / 20)
			: power.type().displayName();
		y += 1F;
		UiDraw.centeredScaledText(graphics, font, type, w / 2F, y, 0.8F,
			UiDraw.rgba(0xA8A8B4, alpha), false);
		y += 10F;

		// Separator.
		graphics.fill(Math.round(w * 0.22F), Math.round(y), Math.round(w * 0.78F), Math.round(y) + 1,
			UiDraw.rgba(rarityColor, 0.35F * alpha));
		y += 5F;

		// Description: uses the full width, only stopping if the space truly runs out.
		float bottom = h - (hasFooter ? 14F : 7F);
		for (FormattedCharSequence line : lines) {
			// A line that would cross the bottom limit ends the description, so text can still be
			// cut short if the three fitting passes were not enough.
			if (y + 9F * descScale > bottom) break;
			centeredLine(graphics, font, line, w / 2F, y, descScale, UiDraw.rgba(0xDCDCE2, alpha), false);
			y += 9.5F * descScale;
		}

		// Footer: the food that started it.
		if (hasFooter) {
			Component from = Component.translatable("card.syrono.from", reveal.food.getHoverName());
			UiDraw.centeredScaledText(graphics, font, from, w / 2F, h - 12F, 0.7F,
				UiDraw.rgba(0x7C7F8C, alpha), false);
		}
	}

	private void centeredLine(GuiGraphicsExtractor graphics, Font font, FormattedCharSequence line,
							   float centerX, float y, float scale, int color, boolean shadow) {
		// An alpha byte below 4 skips the line, and that includes any color given as plain
		// 0xRRGGBB.
		if ((color >>> 24) < 4) return;
		float width = font.width(line) * scale;
		graphics.pose().pushMatrix();
		graphics.pose().translate(centerX - width / 2F, y);
		graphics.pose().scale(scale, scale);
		graphics.text(font, line, 0, 0, color, shadow);
		graphics.pose().popMatrix();
	}
}
