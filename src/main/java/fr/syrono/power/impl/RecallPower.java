/*
 * Each tick it records the player's position, health and fire ticks into a per-player ring buffer
 * of the last 200 ticks. The buffer is reset on apply and whenever the player's dimension changes.
 * Activation tries samples from oldest to newest in 20-tick steps and asks SafeTeleport for a
 * landing within MAX_DROP of each one. It teleports to the first spot that works, restoring health
 * if it was higher then and fire ticks if they were lower. If no sample works it shows an overlay
 * message and returns false, and the superclass receives the cooldown in ticks.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;
import fr.syrono.power.SafeTeleport;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Active power on a 30-second cooldown: sends the player back to where they
 * stood up to 10 seconds ago, restoring higher past health and lower past
 * fire ticks. The oldest sample is tried first, then newer ones one second at
 * a time, until a safe landing is found. */
public class RecallPower extends Power {
    public static final int COOLDOWN_SECONDS = 30;
    public static final int SECONDS_BACK = 10;
    public static final double MAX_DROP = 128.0;

    /**
     * 10 seconds × 20 ticks = 200 samples.
     */
    private static final int HISTORY_SIZE = SECONDS_BACK * 20;
    /**
     * One second, in ticks, between the samples tried.
     */
    private static final int SEARCH_STEP = 20;

    /** Per-player ring buffer of the last HISTORY_SIZE ticks of position,
     * health and fire ticks. */
    private static final class History {
        /**
         * The dimension the samples were taken in. Samples from one level are never used in
         * another.
         */
        final ResourceKey<Level> dimension;
        final double[] x = new double[HISTORY_SIZE];
        final double[] y = new double[HISTORY_SIZE];
        final double[] z = new double[HISTORY_SIZE];
        final float[] health = new float[HISTORY_SIZE];
        final int[] fireTicks = new int[HISTORY_SIZE];
        /**
         * next is the slot for the next write, and size counts filled slots up to HISTORY_SIZE.
         */
        int next;
        int size;

        History(ResourceKey<Level> dimension) {
            this.dimension = dimension;
        }

        void record(ServerPlayer player) {
            x[next] = player.getX();
            y[next] = player.getY();
            z[next] = player.getZ();
            health[next] = player.getHealth();
            fireTicks[next] = player.getRemainingFireTicks();
            // After slot 199 the write position wraps to 0 and overwrites the oldest sample.
            next = (next + 1) % HISTORY_SIZE;
            size = Math.min(size + 1, HISTORY_SIZE);
        }

        /** Slot holding the sample taken [age] ticks before now, 0 = most
         * recent. */
        int index(int age) {
            // floorMod keeps the result within 0..199 when next - 1 - age is negative: with next =
            // 3 and age = 5, -3 becomes 197.
            return Math.floorMod(next - 1 - age, HISTORY_SIZE);
        }
    }

    private final Map<UUID, History> histories = new HashMap<>();

    public RecallPower() {
        // 30 × 20 = 600 ticks of cooldown.
        super("recall", PowerRarity.EPIC, PowerType.ACTIVE, COOLDOWN_SECONDS * 20);
    }

    @Override
    public void onApply(ServerPlayer player) {
        histories.put(player.getUUID(), new History(player.level().dimension()));
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        histories.remove(player.getUUID());
    }

    @Override
    public void onTick(ServerPlayer player) {
        History history = histories.get(player.getUUID());
        // A missing history, or one from another dimension, is replaced, because coordinates from
        // another level cannot be used here.
        if (history == null || !history.dimension.equals(player.level().dimension())) {
            history = new History(player.level().dimension());
            histories.put(player.getUUID(), history);
        }
        history.record(player);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        History history = histories.get(player.getUUID());
        if (history != null && history.dimension.equals(player.level().dimension())) {
            // Starts at the oldest sample and steps toward newer ones. The test age > 0 means the
            // current position is never tried. A full buffer tries ages 199, 179, ... 19, which is
            // ten attempts. A buffer holding 25 samples tries ages 24 and 4, and one holding a
            // single sample fails at once.
            for (int age = history.size - 1; age > 0; age -= SEARCH_STEP) {
                int i = history.index(age);
                // landing gives null when no safe spot is found near that sample, and the next
                // newer sample is tried.
                Vec3 destination = SafeTeleport.landing(player, new Vec3(history.x[i], history.y[i], history.z[i]), MAX_DROP);
                if (destination != null) {
                    recall(player, destination, history.health[i], history.fireTicks[i]);
                    return true;
                }
            }
        }
        player.sendOverlayMessage(Component.translatable("message.syrono.recall_unavailable"));
        return false;
    }

    private static void recall(ServerPlayer player, Vec3 destination, float pastHealth, int pastFireTicks) {
        ServerLevel level = player.level();
        // The departure point is taken before teleporting so the particles and sound mark both
        // ends.
        Vec3 from = player.position();
        SafeTeleport.teleport(player, destination);
        boolean healed = pastHealth > player.getHealth();
        // Health is only ever raised and is capped at the current maximum. With a past value of
        // 18, current health of 6 and a maximum of 20, health becomes 18; a past value of 24 with
        // a maximum of 20 becomes 20.
        if (healed) player.setHealth(Math.min(pastHealth, player.getMaxHealth()));
        // Fire ticks are only ever lowered, and a negative past value is written as 0.
        if (pastFireTicks < player.getRemainingFireTicks()) player.setRemainingFireTicks(Math.max(pastFireTicks, 0));
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, from.x, from.y + 1, from.z, 40, 0.3, 0.6, 0.3, 0.05);
        level.sendParticles(ParticleTypes.END_ROD, destination.x, destination.y + 1, destination.z, 16, 0.3, 0.6, 0.3, 0.03);
        if (healed) {
            // Hearts only when health was actually restored.
            level.sendParticles(ParticleTypes.HEART, destination.x, destination.y + 2, destination.z, 4, 0.4, 0.2, 0.4, 0.0);
        }
        // A null player sends the sound to everyone nearby, the user included. The pitch is lower
        // where the player left and higher where they arrive.
        level.playSound(null, from.x, from.y, from.z, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.0F, 0.8F);
        level.playSound(null, destination.x, destination.y, destination.z, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.0F, 1.2F);
    }
}
