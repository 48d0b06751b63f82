package fr.syrono.client;

import fr.syrono.network.SyncPlayerStatePayload;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** Client-side replica of the local player's powers, driven by {@link fr.syrono.network.SyncPlayerStatePayload}. */
public final class ClientPowerState {
    private static List<Identifier> powers = List.of();
    private static final Set<Identifier> EATEN = new HashSet<>();
    private static final Map<Identifier, Integer> STACKS = new HashMap<>();
    /** Last counter value per power id, as synced by the server. */
    private static final Map<Identifier, Integer> COUNTERS = new HashMap<>();
    /** The "quick activate" power: the last one activated. */
    @Nullable
    private static Identifier lastActive;
    /** Monotonic client tick counter. */
    private static long clock;

    /** Expiry tick of each power's cooldown (shared clock: {@link #now()}). */
    private static final Map<Identifier, Long> COOLDOWN_ENDS = new HashMap<>();

    private ClientPowerState() {
    }

    public static void tick(Minecraft minecraft) {
        // The clock stands still while the game is paused.
        if (minecraft.level != null && !minecraft.isPaused()) {
            // Counting only while a level is loaded and unpaused keeps local cooldown end times in
            // step with the paused game.
            clock++;
        }
    }

    public static void apply(SyncPlayerStatePayload payload) {
        // Every sync carries the full state, so each collection is replaced rather than merged.
        powers = List.copyOf(payload.powers());
        EATEN.clear();
        EATEN.addAll(payload.eaten());
        // Cooldowns arrive as remaining ticks and are turned into end times on the local clock,
        // e.g. 40 ticks left at clock 1000 ends at 1040.
        long now = now();
        COOLDOWN_ENDS.clear();
        payload.cooldowns().forEach((id, ticks) -> COOLDOWN_ENDS.put(id, now + ticks));
        STACKS.clear();
        STACKS.putAll(payload.stacks());
        COUNTERS.clear();
        COUNTERS.putAll(payload.counters());
        lastActive = payload.lastActive().orElse(null);
    }

    public static void clear() {
        powers = List.of();
        EATEN.clear();
        COOLDOWN_ENDS.clear();
        STACKS.clear();
        COUNTERS.clear();
        lastActive = null;
    }

    /** Last counter value received from the server for a power, {@code -1} when the power shows none. */
    public static int counter(Power power) {
        // A power with no synced counter reads -1 rather than 0, so callers can tell "none" from a
        // zero value.
        return COUNTERS.getOrDefault(power.id(), -1);
    }

    /** Monotonic local tick counter used for cooldowns. */
    public static long now() {
        return clock;
    }

    public static boolean has(Power power) {
        return powers.contains(power.id());
    }

    public static boolean hasEaten(Identifier food) {
        return EATEN.contains(food);
    }

    /** Current stack count of a power; 1 when none is known yet. */
    public static int stacks(Power power) {
        // Unknown powers read as 1 stack.
        return STACKS.getOrDefault(power.id(), 1);
    }

    /** Every power currently held, in synced order. */
    public static java.util.List<Power> powers() {
        java.util.List<Power> result = new java.util.ArrayList<>();
        for (Identifier id : powers) {
            Power power = PowerRegistry.get(id);
            // Ids the registry does not know are skipped rather than failing, so the list may be
            // shorter than the synced one.
            if (power != null) {
                result.add(power);
            }
        }
        return result;
    }

    /** The held powers that can actively be used (the bindable ones). */
    public static java.util.List<Power> activePowers() {
        return powers().stream().filter(Power::isActive).toList();
    }

    /** Remaining cooldown in ticks for a power (0 = ready), on the local clock. */
    public static int cooldownRemaining(Identifier power) {
        // A power with no cooldown entry gets end 0, which is in the past, so it reads as ready.
        long remaining = COOLDOWN_ENDS.getOrDefault(power, 0L) - now();
        return remaining > 0 ? (int) remaining : 0;
    }

    /** Same as {@link #cooldownRemaining}, but interpolated between ticks (for smooth HUD animations). */
    public static float cooldownRemaining(Identifier power, float partialTick) {
        long end = COOLDOWN_ENDS.getOrDefault(power, 0L);
        // Clamped at 0 so an expired cooldown never gives a negative fraction to the HUD.
        return Math.max(0f, end - (now() + partialTick));
    }

    /** The "quick activate" power id, or {@code null} when none is known. */
    @Nullable
    public static Identifier lastActive() {
        return lastActive;
    }

    /** Records the quick-activate power locally. */
    public static void setLastActive(Identifier power) {
        lastActive = power;
    }

    /** The "quick activate" power: the last one if still held, else the first active power. */
    @Nullable
    public static Power quickPower() {
        java.util.List<Power> actives = activePowers();
        // Null only when no held power is active.
        if (actives.isEmpty()) {
            return null;
        }
        for (Power power : actives) {
            if (power.id().equals(lastActive)) {
                return power;
            }
        }
        // Falls back when the last activated power is no longer held or was never set.
        return actives.getFirst();
    }
}
