package fr.syrono.client.input;

import com.mojang.blaze3d.platform.InputConstants;

import fr.syrono.SyroNo;
import fr.syrono.client.ClientPowerState;
import fr.syrono.client.ClientSounds;
import fr.syrono.client.gui.CodexScreen;
import fr.syrono.client.reveal.RevealQueue;
import fr.syrono.client.wheel.PowerWheel;
import fr.syrono.network.SelectPowerPayload;
import fr.syrono.network.UsePowerPayload;
import fr.syrono.power.Power;

import java.util.Locale;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Util;

/**
 * Keybindings and the use flow. {@code USE_POWER} has two uses:
 * a quick tap uses the quick power, a long hold opens the power wheel.
 */
public final class PowerKeys {
    /** Holding longer than this opens the wheel instead of a quick use. */
    public static final long HOLD_MS = 200L;

    /**
     * Static initialisers register the keys when the class loads, which init() forces.
     */
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(SyroNo.id("powers"));

    public static final KeyMapping USE_POWER = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.syrono.use_power", InputConstants.Type.KEYBOARD,
                    82, CATEGORY));

    public static final KeyMapping DISMISS_CARD = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.syrono.dismiss_card", InputConstants.Type.KEYBOARD,
                    257, CATEGORY));

    public static final KeyMapping OPEN_CODEX = KeyMappingHelper.registerKeyMapping(
            new KeyMapping("key.syrono.open_codex", InputConstants.Type.KEYBOARD,
                    71, CATEGORY));

    /**
     * USE_POWER state at the last tick, for press and release edges.
     */
    private static boolean wasDown;
    /**
     * Press time in ms, or -1 when there is no live press (none yet, or rejected for having no
     * active power).
     */
    private static long pressedAt = -1L;

    private PowerKeys() {}

    /** Force the class to load (registers the keys). */
    public static void init() {}

    public static void tick(Minecraft minecraft) {
        // With no player or with a screen open, any hold is dropped and queued clicks drained so
        // they do not replay later.
        if (minecraft.player == null || minecraft.gui.screen() != null) {
            // Don't let a held key stay down across a screen / disconnect and "stick".
            PowerWheel.cancel();
            wasDown = false;
            pressedAt = -1L;
            while (USE_POWER.consumeClick()) { /* drain */ }
            return;
        }

        boolean down = USE_POWER.isDown();
        // Count real key presses: if press and release both land inside one tick, isDown()
        // is already false yet the input still happened — treat it as a quick tap.
        int clicks = 0;
        while (USE_POWER.consumeClick()) clicks++;
        long now = Util.getMillis();

        // A held key is handled by edges only; clicks counted in the same tick as a new press are
        // already covered by it.
        if (down && !wasDown) {
            onPress(minecraft, now);
        } else if (!down && !wasDown && clicks > 0) {
            onPress(minecraft, now);
            onRelease(minecraft); // released between two ticks: a quick tap
        }

        // Held past the threshold: open the wheel (once).
        if (down && pressedAt >= 0 && !PowerWheel.isOpen() && now - pressedAt >= HOLD_MS) {
            PowerWheel.open();
        }

        // Release runs after the hold check, so a key released this tick does not also open the
        // wheel.
        if (!down && wasDown) onRelease(minecraft);
        wasDown = down;

        // Dismiss the current reveal card.
        while (DISMISS_CARD.consumeClick()) {
            if (RevealQueue.dismiss()) {
                ClientSounds.play(SoundEvents.BOOK_PAGE_TURN, 1.6F, 0.6F);
            }
        }

        // Open the codex.
        boolean openCodex = false;
        while (OPEN_CODEX.consumeClick()) openCodex = true;
        // Screen rechecked because the dismiss sounds above may have run but a screen could be set
        // during this tick.
        if (openCodex && minecraft.gui.screen() == null) {
            // Cancels the wheel before the screen opens so it is not left open beneath the codex.
            PowerWheel.cancel();
            ClientSounds.play(SoundEvents.BOOK_PAGE_TURN, 1.0F, 0.8F);
            minecraft.gui.setScreen(new CodexScreen());
        }
    }

    private static void onPress(Minecraft minecraft, long now) {
        // With no active power the press is refused at once, so neither tap nor wheel follows.
        if (ClientPowerState.activePowers().isEmpty()) {
            minecraft.gui.hud.setOverlayMessage(
                    Component.translatable("message.syrono.no_active_power"), false);
            ClientSounds.deny();
            pressedAt = -1L;
            return;
        }
        pressedAt = now;
    }

    private static void onRelease(Minecraft minecraft) {
        if (PowerWheel.isOpen()) {
            // Closing the wheel takes priority over a quick use; a null choice means the hold ends
            // with no effect.
            Power selected = PowerWheel.close();
            if (selected != null) select(minecraft, selected);
        } else if (pressedAt >= 0) {
            Power quick = ClientPowerState.quickPower();
            if (quick != null) tryUse(minecraft, quick);
        }
        // pressedAt == -1 means the press was rejected for having no active power: release is a no-op.
        pressedAt = -1L;
    }

    private static void select(Minecraft minecraft, Power power) {
        // Set locally before the server confirms, so the client reflects the choice at once.
        ClientPowerState.setLastActive(power.id());
        ClientPlayNetworking.send(new SelectPowerPayload(power.id()));
        ClientSounds.play(SoundEvents.UI_BUTTON_CLICK, 1.4F, 0.4F);
        minecraft.gui.hud.setOverlayMessage(
                Component.translatable("message.syrono.selected", power.displayName(), USE_POWER.getTranslatedKeyMessage()), false);
    }

    private static void tryUse(Minecraft minecraft, Power power) {
        // Cooldown checked on the client only to give feedback; a ready power is just requested
        // from the server.
        int remaining = ClientPowerState.cooldownRemaining(power.id());
        if (remaining > 0) {
            showCooldown(minecraft, power, remaining);
            ClientSounds.deny();
            return;
        }
        ClientPlayNetworking.send(new UsePowerPayload(power.id()));
    }

    public static void showCooldown(Minecraft minecraft, Power power, int remainingTicks) {
        // Ticks shown as seconds at 20 ticks per second with one decimal; 30 ticks gives "1.5".
        // Locale.ROOT keeps the dot as separator.
        String seconds = String.format(Locale.ROOT, "%.1f", remainingTicks / 20f);
        minecraft.gui.hud.setOverlayMessage(
                Component.translatable("message.syrono.cooldown", power.displayName(), seconds), false);
    }

    /** Drop any in-progress hold state. */
    public static void reset() {
        // Unlike tick(), queued clicks are left in place here.
        wasDown = false;
        pressedAt = -1L;
        PowerWheel.cancel();
    }
}
