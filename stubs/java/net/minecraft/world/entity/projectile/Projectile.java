// Stand-in for Minecraft's Projectile: an owned entity that flies along its motion and hits what it crosses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    /**
     * Spread here is uniform up to plus or minus 0.0075 times inaccuracy per axis; Minecraft's is
     * triangular and wider.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(random.nextDouble() * 0.015 * inaccuracy - 0.0075 * inaccuracy,
                random.nextDouble() * 0.015 * inaccuracy - 0.0075 * inaccuracy, random.nextDouble() * 0.015 * inaccuracy - 0.0075 * inaccuracy);
        setDeltaMovement(dir.scale(velocity));
    }

    protected double getDefaultGravity() { return 0.0; }

    /** Flight step: the first living entity or block crossed by this tick's motion is hit, else it moves on. */
    @Override
    public void tick() {
        super.tick();
        if (isRemoved() || level().isClientSide()) return;
        Vec3 from = position(), motion = getDeltaMovement();
        if (motion.lengthSqr() < 1.0E-7) return;
        Vec3 to = from.add(motion);
        BlockHitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.getType() != HitResult.Type.MISS) to = block.getLocation();
        Entity hit = null;
        double best = Double.MAX_VALUE;
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(motion.x, motion.y, motion.z).inflate(1.0))) {
            if (!(e instanceof LivingEntity) || !e.isAlive() || e == owner && tickCount < 5) continue;
            Optional<Vec3> at = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (at.isPresent() && from.distanceToSqr(at.get()) < best) {
                best = from.distanceToSqr(at.get());
                hit = e;
            }
        }
        if (hit != null) {
            setPos(from.add(motion.normalize().scale(Math.sqrt(best))));
            onHitEntity(new EntityHitResult(hit));
        } else if (block.getType() != HitResult.Type.MISS) {
            setPos(to);
            onHitBlock(block);
        } else {
            setPos(to);
            setDeltaMovement(motion.scale(0.99).add(0, -getDefaultGravity(), 0));
            if (getY() < level().getMinY() - 64) discard();
        }
    }

    protected void onHitEntity(EntityHitResult result) {}

    /**
     * Only stops motion here; Minecraft's calls the struck block's projectile-hit handler instead.
     */
    protected void onHitBlock(BlockHitResult result) { setDeltaMovement(Vec3.ZERO); }
}
