/*
 * Freezes nearby mobs and projectiles for a fixed span when the power is activated, then plays an
 * end cue once that span has passed. activate selects entities with canFreeze, trims the box query
 * to a sphere and hands each entity to TimeFreeze with an absolute end tick. It then broadcasts
 * the frozen ids to every player in the level and records that end tick under the player's UUID.
 * onTick compares game time against the stored tick, and onRemoved drops the entry so no end cue
 * plays.
 */
package fr.syrono.power.impl;

import fr.syrono.network.TimeStopPayload;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;
import fr.syrono.power.TimeFreeze;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

/**
 * Temps suspendu ({@value #FREEZE_SECONDS} s).
 *
 * <p>En rayon {@value #RADIUS}, gèle les mobs et projectiles autour du joueur, sauf ses propres
 * compagnons et les montures portant un joueur. Les clients sont prévenus via {@link TimeStopPayload}.
 * Le gel prend fin quand {@code gameTime >= until}.
 */
public class TimeStopPower extends Power {
    /**
     * Passed to Power as 45 × 20 = 900 ticks.
     */
    public static final int COOLDOWN_SECONDS = 45;
    public static final int FREEZE_SECONDS = 5;
    public static final double RADIUS = 24.0;
    /**
     * Kept squared so the range check can use distanceToSqr directly; 24 × 24 = 576.
     */
    public static final double RADIUS_SQR = RADIUS * RADIUS;

    /**
     * End tick of the current freeze per player UUID, present only from activation until onTick
     * sees it expire or the power is removed.
     */
    private final Map<UUID, Long> activeUntil = new HashMap<>();

    public TimeStopPower() {
        super("time_stop", PowerRarity.LEGENDARY, PowerType.ACTIVE, COOLDOWN_SECONDS * 20);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.level();
        // Absolute game tick: activating at tick 1000 gives 1000 + 100 = 1100.
        long until = level.getGameTime() + 20L * FREEZE_SECONDS;
        List<Integer> frozenIds = new ArrayList<>();
        // The inflated box is a cube, so the check below trims it to a sphere; an entity offset
        // (24, 24, 0) is inside the box but at squared distance 1152, above 576, and stays
        // unfrozen.
        for (Entity e : level.getEntities(player, player.getBoundingBox().inflate(RADIUS),
                e -> canFreeze(player, e))) {
            if (e.distanceToSqr(player) <= RADIUS_SQR) {
                TimeFreeze.freeze(e, until);
                frozenIds.add(e.getId());
                level.sendParticles(ParticleTypes.SNOWFLAKE, e.getX(), e.getY() + e.getBbHeight() * 0.5,
                        e.getZ(), 4, 0.2, 0.3, 0.2, 0.0);
            }
        }
        // Envoie la liste des entités gelées à tous les joueurs du niveau.
        TimeStopPayload payload = new TimeStopPayload(frozenIds, 20 * FREEZE_SECONDS, player.position(), (float) RADIUS);
        // Every player in the level gets the payload, not only those in range; the duration is
        // sent as 100 ticks rather than the absolute end tick.
        for (ServerPlayer recipient : level.players()) {
            ServerPlayNetworking.send(recipient, payload);
        }
        // A second activation before expiry overwrites the end tick, so only one end cue plays.
        activeUntil.put(player.getUUID(), until);
        Vec3 center = player.position();
        // Affichage principal : rayons verticaux
        level.sendParticles(ParticleTypes.END_ROD, center.x, center.y + 1.0, center.z, 30, 1.2, 0.8, 1.2, 0.02);
        // Sons d'activation
        level.playSound(null, center.x, center.y, center.z, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.2f, 0.6f);
        level.playSound(null, center.x, center.y, center.z, SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 0.8f, 1.4f);
        // Returns true even when nothing was in range; an empty id list is still broadcast.
        return true;
    }

    @Override
    public void onTick(ServerPlayer player) {
        Long until = activeUntil.get(player.getUUID());
        // The comparison is inclusive: with until 1100 the cue plays on the first tick at or past
        // 1100.
        if (until != null && player.level().getGameTime() >= until) {
            activeUntil.remove(player.getUUID());
            // Feedback de fin de gel
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.4f);
        }
    }

    @Override
    public void onRemoved(ServerPlayer player) { activeUntil.remove(player.getUUID()); }

    private static boolean canFreeze(ServerPlayer owner, Entity entity) {
        if (entity instanceof Projectile) return !entity.isRemoved();
        // Anything that is neither a projectile nor a living mob, such as a player or dropped
        // item, is never frozen.
        if (!(entity instanceof Mob mob) || !mob.isAlive()) return false;
        // Only mobs whose getOwner returns this very player are spared; mobs owned by someone else
        // can be frozen.
        if (mob instanceof OwnableEntity ownable && ownable.getOwner() == owner) return false;
        return !mob.hasPassenger(p -> p instanceof Player);
    }
}
