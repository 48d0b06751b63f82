// Stand-in for Minecraft's Monster: a hostile mob; it notices the nearest visible player within its follow range.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Monster extends Mob {
    public Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    protected boolean huntsPlayers() { return true; }

    /**
     * Minecraft's Monster does no such scan; each kind picks targets through its own AI goals.
     */
    @Override
    public void tick() {
        super.tick();
        if (isAlive() && huntsPlayers() && level() instanceof ServerLevel serverLevel
                && (getTarget() == null || !getTarget().isAlive())) {
            double range = getAttributeValue(Attributes.FOLLOW_RANGE);
            Player nearest = null;
            for (Player p : serverLevel.getEntitiesOfClass(Player.class, getBoundingBox().inflate(range * 2), Player::isAlive)) {
                if (p.isSpectator() || p.isCreative()) continue;
                double reach = range * p.getVisibilityPercent(serverLevel, this);
                if (distanceToSqr(p) <= reach * reach && hasLineOfSight(p)
                        && (nearest == null || distanceToSqr(p) < distanceToSqr(nearest))) { nearest = p; }
            }
            if (nearest != null) setTarget(nearest);
        }
    }
}
