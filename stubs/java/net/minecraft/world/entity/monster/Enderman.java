// Stand-in for Minecraft's Enderman: a mob that only attacks its anger target.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Enderman extends Monster {
    private EntityReference<LivingEntity> angerTarget;
    private int angerTime;

    public Enderman(EntityType<? extends Enderman> type, Level level) {
        super(type, level);
        setAttributeBase(Attributes.MAX_HEALTH, 40);
    }

    @Override protected boolean huntsPlayers() { return false; }

    public void setPersistentAngerTarget(EntityReference<LivingEntity> target) { angerTarget = target; }
    public void startPersistentAngerTimer() { angerTime = 400 + getRandom().nextInt(380); }

    @Override
    public void tick() {
        super.tick();
        if (angerTime > 0 && --angerTime == 0) angerTarget = null;
    }
}
