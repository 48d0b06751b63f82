/*
 * Counts each player's qualifying hits in a map and, on every third, spawns a tagged visual-only
 * lightning bolt at the target. It then deals lightning damage to the target by hand, attributed
 * to both the bolt and the player. The counter is cleared when a strike fires and when the power
 * is removed. isPowerBolt lets other code recognise these bolts by their tag.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerTargets;
import fr.syrono.power.PowerType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

/** Every third melee or arrow hit by the player calls a visual-only lightning
 * bolt onto the target, which then takes lightning damage if it may be
 * affected. */
public class LightningPower extends Power {
    public static final int HITS_PER_STRIKE = 3;
    public static final float DAMAGE = 5.0F;
    public static final String TAG = "syrono_lightning";

    /**
     * Hit counts keyed by player UUID, so one map serves every holder of this power instance.
     */
    private final Map<UUID, Integer> hits = new HashMap<>();

    public LightningPower() {
        super("lightning", PowerRarity.EPIC, PowerType.PASSIVE);
    }

    @Override
    public void onAttack(ServerPlayer player, LivingEntity target, DamageSource source, float damage) {
        // Only plain melee attacks and hits whose direct entity is an arrow count. Other damage
        // returns without touching the counter.
        if (!source.is(DamageTypes.PLAYER_ATTACK) && !(source.getDirectEntity() instanceof AbstractArrow)) return;
        // merge stores 1 for a new player or adds 1 to the stored count. Counts go 1, 2, 3; at 3
        // the entry is removed, so the next hit starts again at 1.
        int count = hits.merge(player.getUUID(), 1, Integer::sum);
        if (count >= HITS_PER_STRIKE) {
            hits.remove(player.getUUID());
            strike(player, target);
        }
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        hits.remove(player.getUUID());
    }

    private static void strike(ServerPlayer player, LivingEntity target) {
        if (!(target.level() instanceof ServerLevel level)) return;
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt == null) return;
        bolt.snapTo(target.getX(), target.getY(), target.getZ());
        // A visual-only bolt deals no damage or fire itself, which is why the damage is applied
        // below.
        bolt.setVisualOnly(true);
        bolt.addTag(TAG);
        level.addFreshEntity(bolt);
        // The bolt always appears, but the damage is gated on whether this target may be affected.
        if (!PowerTargets.canAffect(player, target)) return;
        // Zeroing the damage cooldown keeps the triggering hit's cooldown from swallowing the
        // extra lightning damage that lands right after it.
        target.damageCooldownTime = 0;
        // The damage source uses the bolt as the direct entity and the player as the cause.
        target.hurtServer(level, level.damageSources().source(DamageTypes.LIGHTNING_BOLT, bolt, player), DAMAGE);
    }

    /** True for bolts spawned by this power. */
    public static boolean isPowerBolt(Entity entity) {
        // Matches by the entity tag added in strike().
        return entity.entityTags().contains(TAG);
    }
}
