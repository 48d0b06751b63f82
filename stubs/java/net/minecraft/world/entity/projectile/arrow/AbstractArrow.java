// Stand-in for Minecraft's AbstractArrow: an arrow whose hit deals speed x base damage.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    public Pickup pickup;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    /**
     * pickupItem is ignored here; Minecraft keeps it as the stack picked up.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, double x, double y, double z, ItemStack pickupItem) {
        this(type, level);
        setPos(x, y, z);
    }

    public void setBaseDamage(double damage) { baseDamage = damage; }

    @Override protected double getDefaultGravity() { return 0.05; }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        int damage = (int) Math.ceil(Math.max(0.0, getDeltaMovement().length() * baseDamage));
        Entity owner = getOwner();
        if (level() instanceof ServerLevel level) {
            target.hurtServer(level, level.damageSources().arrow(this, owner != null ? owner : this), damage);
        }
        // Always discarded here; Minecraft's arrow bounces back when the hit deals no damage.
        discard();
    }

    public enum Pickup { DISALLOWED }
}
