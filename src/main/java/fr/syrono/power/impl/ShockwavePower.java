package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerTargets;
import fr.syrono.power.PowerType;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

/**
 * Shockwave : frappe le sol autour du joueur. Les entites vivantes affectables dans un rayon de
 * {@link #RADIUS} blocs sont blessees et repoussees, et les projectiles d'autrui sont renvoyes
 * vers l'exterieur.
 */
public class ShockwavePower extends Power {

    /** Cooldown de la competence en secondes. */
    public static final int COOLDOWN_SECONDS = 12;

    /** Rayon d'effet autour du joueur, en blocs. */
    public static final double RADIUS = 6.0D;

    /** Degats infliges a chaque cible (6 = 3 coeurs). */
    public static final float DAMAGE = 6.0F;

    /** Force du knockback horizontal ; elle s'estompe vers l'exterieur. */
    public static final double KNOCKBACK = 1.6D;

    /** Souleve les cibles hors du sol pour que le recul s'exprime. */
    public static final double LIFT = 0.1D;

    public ShockwavePower() {
        // Cooldown is given in ticks, 20 per second, so 12 s becomes 240.
        super("shockwave", PowerRarity.RARE, PowerType.ACTIVE, COOLDOWN_SECONDS * 20);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.level();
        Vec3 center = player.position();
        DamageSource source = player.damageSources().playerAttack(player);

        // The player is excluded from the query; the box is square, so the distance check below
        // trims it to a sphere.
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(RADIUS))) {
            double distance = entity.distanceTo(player);
            if (distance > RADIUS) {
                continue;
            }
            // Recul qui s'affaiblit vers le bord du rayon d'effet.
            double strength = KNOCKBACK * (1.0D - 0.5D * distance / RADIUS);
            double outwardX = entity.getX() - center.x;
            double outwardZ = entity.getZ() - center.z;
            if (entity instanceof LivingEntity living && PowerTargets.canAffect(player, living)) {
                living.hurtServer(level, source, DAMAGE);
                // knockback pushes away from the given vector, so the negated offset sends the
                // target outward from the player.
                living.knockback(strength, -outwardX, -outwardZ, source, DAMAGE);
                living.setDeltaMovement(living.getDeltaMovement().add(0.0D, LIFT, 0.0D));
                // Marks the velocity for sending to clients; without it the lift and push may not
                // show.
                living.syncVelocity = true;
            } else if (entity instanceof Projectile projectile && projectile.getOwner() != player) {
                Vec3 outward = new Vec3(
                        outwardX, entity.getY() - center.y, outwardZ).normalize().scale(1.2D);
                projectile.setDeltaMovement(outward);
                projectile.syncVelocity = true;
            }
        }

        // Onde de particules au sol, anneau par anneau jusqu'au rayon d'effet.
        for (double ring = 1.5D; ring <= RADIUS; ring += 1.5D) {
            // Rings at 1.5, 3, 4.5 and 6 blocks get 12, 24, 36 and 48 particles.
            int points = (int) (ring * 8);
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2.0D * i / points;
                level.sendParticles(ParticleTypes.CLOUD,
                        center.x + Math.cos(angle) * ring, center.y + 0.15D,
                        center.z + Math.sin(angle) * ring, 1, 0.0D, 0.02D, 0.0D, 0.01D);
            }
        }
        level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y + 0.5D, center.z,
                1, 0.0D, 0.0D, 0.0D, 0.0D);

        level.playSound(null, center.x, center.y, center.z, SoundEvents.MACE_SMASH_GROUND_HEAVY,
                SoundSource.PLAYERS, 1.0F, 0.8F);
        level.playSound(null, center.x, center.y, center.z, SoundEvents.BREEZE_WIND_CHARGE_BURST,
                SoundSource.PLAYERS, 0.8F, 0.7F);
        return true;
    }
}
