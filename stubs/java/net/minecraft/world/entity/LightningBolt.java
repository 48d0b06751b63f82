// Stand-in for Minecraft's LightningBolt: strikes nearby living entities on its first tick (unless visual), gone after a few ticks.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void tick() {
        super.tick();
        if (tickCount == 1 && !visualOnly && level() instanceof ServerLevel level) {
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    new net.minecraft.world.phys.AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 6, getZ() + 3), LivingEntity::isAlive)) {
                e.igniteForSeconds(8);
                e.hurtServer(level, level.damageSources().source(DamageTypes.LIGHTNING_BOLT, this, null), 5.0F);
            }
        }
        // A fixed three-tick life; Minecraft's bolt flashes a random number of times.
        if (tickCount >= 3) discard();
    }
}
