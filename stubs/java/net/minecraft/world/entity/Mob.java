// Stand-in for Minecraft's Mob: a living entity with a target.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        setAttributeBase(Attributes.FOLLOW_RANGE, 16);
        setAttributeBase(Attributes.ATTACK_DAMAGE, 2);
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }

    /**
     * Only returns data here; Minecraft's also adds a random follow-range bonus.
     */
    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        return data;
    }
}
