package fr.syrono.client;

import fr.syrono.network.TimeStopPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/**
 * Client side of the time-stop freeze: tracks which entities are frozen and the sky tint, on the client's own tick
 * clock.
 */
public final class ClientTimeFreeze {
    /** Length of the tint fade-in and fade-out, in ticks. */
    private static final float FADE_IN_TICKS = 4;
    private static final float FADE_OUT_TICKS = 8;

    private static final Map<Integer, Long> FROZEN_UNTIL = new HashMap<>();
    private static long tintStart = -1;
    private static long tintEnd = -1;
    @Nullable
    private static ClientLevel level;

    private ClientTimeFreeze() {
    }

    public static void apply(TimeStopPayload payload, Minecraft minecraft) {
        // Durations use the same paused-aware clock as cooldowns, so a freeze does not run out
        // while the game is paused.
        long now = ClientPowerState.now();
        long until = now + payload.durationTicks();
        // Remembered so that tick can detect a level change and drop stale entity ids, which are
        // only unique within one level.
        level = minecraft.level;

        for (int id : payload.entities()) {
            // When freezes overlap, an entity keeps the later expiry, so a shorter new freeze
            // never cuts a longer one short.
            FROZEN_UNTIL.merge(id, until, Math::max);
        }

        // The sky tint shows only for players within the freeze radius.
        if (minecraft.player != null
                && minecraft.player.position().distanceToSqr(payload.center())
                <= payload.radius() * payload.radius()) {
            // An overlapping freeze keeps the tint showing: no new fade-in, and the later end wins.
            if (tintEnd <= now) {
                tintStart = now;
            }
            tintEnd = Math.max(tintEnd, until);
        }
    }

    /** Whether an entity is currently frozen (alive and not yet expired). */
    public static boolean isFrozen(Entity entity) {
        if (FROZEN_UNTIL.isEmpty()) {
            return false; // fast path when nothing is frozen
        }
        Long until = FROZEN_UNTIL.get(entity.getId());
        // Dying entities are released at once, so their death animation still plays.
        return until != null && until > ClientPowerState.now() && !(entity instanceof LivingEntity living && living.isDeadOrDying());
    }

    /** Runs in place of a frozen entity's tick: counts down the hurt animation and keeps it seated on its vehicle. */
    public static void frozenTick(Entity entity) {
        if (entity instanceof LivingEntity living && living.hurtTime > 0) {
            living.hurtTime--;
        }

        // Keep a frozen rider placed on its vehicle.
        if (entity.getVehicle() != null) {
            entity.getVehicle().positionRider(entity);
        }
    }

    public static void tick(Minecraft minecraft) {
        // Drop all freeze state, including the tint, whenever the level changes (respawn, dimension change).
        if (minecraft.level != level) {
            clear();
            level = minecraft.level;
            return;
        }
        long now = ClientPowerState.now();
        // Expired entries are pruned each tick, which keeps the empty-map fast path in isFrozen
        // effective.
        FROZEN_UNTIL.values().removeIf(until -> until <= now);
    }

    /** The sky tint strength in [0,1], interpolated between ticks. */
    public static float tint(float partialTick) {
        if (tintEnd < 0) {
            return 0;
        }
        float time = ClientPowerState.now() + partialTick;
        if (time >= tintEnd) {
            return 0;
        }
        // Fade-in over 4 ticks and fade-out over the last 8; e.g. 2 ticks in gives 0.5, and 4
        // ticks before the end gives 0.5.
        float in = Math.min(1f, (time - tintStart) / FADE_IN_TICKS);
        float out = Math.min(1f, (tintEnd - time) / FADE_OUT_TICKS);
        return Math.max(0f, Math.min(in, out));
    }

    public static void clear() {
        FROZEN_UNTIL.clear();
        tintStart = -1;
        tintEnd = -1;
        level = null;
    }
}
