// Stand-in for Minecraft's LargeFireball: flies straight, hits for 6 and explodes where it lands.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class LargeFireball extends Projectile {
    private int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) { super(type, level); }

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        this(EntityTypes.FIREBALL, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY(), owner.getZ());
        setDeltaMovement(movement.normalize().scale(0.1 * 10));
        this.explosionPower = explosionPower;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (level() instanceof ServerLevel level) {
            result.getEntity().hurtServer(level, level.damageSources().fireball(this, getOwner()), 6.0F);
        }
        explode();
    }

    @Override protected void onHitBlock(BlockHitResult result) { explode(); }

    private void explode() {
        // No fire here; Minecraft's fireball explosion also sets fires when mob griefing is on.
        level().explode(this, getX(), getY(), getZ(), explosionPower, Level.ExplosionInteraction.MOB);
        discard();
    }
}
