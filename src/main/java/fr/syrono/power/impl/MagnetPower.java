/*
 * Every INTERVAL_TICKS ticks it collects live item entities without a pickup delay and live XP
 * orbs inside the player's bounding box inflated by RADIUS. It then sets each one's velocity
 * toward a point 0.6 blocks above the player's feet and flags it for syncing.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Every 2 ticks, XP orbs and item entities past their pickup delay within 8
 * blocks get a velocity pointing at the player's body. */
public class MagnetPower extends Power {
    public static final double RADIUS = 8.0;
    public static final double PULL_SPEED = 0.45;
    public static final int INTERVAL_TICKS = 2;

    public MagnetPower() {
        super("magnet", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onTick(ServerPlayer player) {
        // With an interval of 2, this runs only on even tick counts.
        if (player.tickCount % INTERVAL_TICKS != 0) return;
        ServerLevel level = player.level();
        Vec3 target = player.position().add(0, 0.6, 0);
        // The inflated box reaches past 8 blocks at its corners, so pull() checks the true
        // distance again.
        AABB area = player.getBoundingBox().inflate(RADIUS);
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area, entity -> entity.isAlive() && !entity.hasPickUpDelay())) {
            pull(item, target);
        }
        for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, area, Entity::isAlive)) {
            pull(orb, target);
        }
    }

    private static void pull(Entity entity, Vec3 target) {
        Vec3 offset = target.subtract(entity.position());
        double distance = offset.length();
        // Anything closer than 0.6 is already at the target and is left alone, which also avoids
        // normalising a vector of near-zero length.
        if (distance > RADIUS || distance < 0.6) return;
        // Because distance is at least 0.6 here, an orb 5 blocks away is set to move 0.45 blocks
        // per tick toward the target.
        entity.setDeltaMovement(offset.normalize().scale(Math.min(PULL_SPEED, distance)));
        // needsSync makes the server send the new velocity to clients.
        entity.needsSync = true;
    }
}
