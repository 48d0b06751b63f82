// Stand-in for Minecraft's Enderman: a mob that only attacks the target it is set on.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Enderman extends Monster {
    public Enderman(EntityType<? extends Enderman> type, Level level) {
        super(type, level);
        setAttributeBase(Attributes.MAX_HEALTH, 40);
    }

    @Override protected boolean huntsPlayers() { return false; }

    /**
     * Empty here, while Minecraft's stores the anger target.
     */
    public void setPersistentAngerTarget(EntityReference<LivingEntity> target) {}
    public void startPersistentAngerTimer() {}
}
