package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerTargets;
import fr.syrono.power.PowerType;

import java.util.Comparator;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Ricochet : une fleche qui touche un monstre est renvoyee vers le monstre eligible le plus
 * proche de la cible, s'il s'en trouve un a moins de {@link #RADIUS} blocs.
 *
 * <p>Aucune deviation n'est possible sans autre monstre a portee : la fleche se plante simplement la ou
 * elle a frappe. Le trajet de la fleche derivee est calcule vers la nouvelle cible (avec
 * une legere compensation de gravite) et sa vitesse initiale vaut {@link #SPEED}.
 */
public class RicochetPower extends Power {

    /** Rayon de recherche de la cible suivante autour de la premiere cible. */
    public static final double RADIUS = 8.0D;

    /** Vitesse initiale donnee a la fleche derivee. */
    public static final float SPEED = 2.2F;

    /** Gravite appliquee aux fleches a chaque tick (bloc/tick^2). */
    private static final double ARROW_GRAVITY = 0.05D;

    /** Tag posee sur la fleche derivee pour empecher les ricochets en chaine a l'infini. */
    public static final String TAG = "syrono_ricochet";

    public RicochetPower() {
        super("ricochet", PowerRarity.RARE, PowerType.PASSIVE);
    }

    /**
     * Appele quand une fleche touche un monstre.
     * Si un autre monstre eligible et visible depuis la cible se trouve a moins de
     * {@link #RADIUS} blocs de la cible touchee, une fleche derivee est tiree
     * dans sa direction avec les memes degats de base.
     *
     * @param owner      joueur proprietaire de la competence
     * @param arrow      fleche qui vient de toucher
     * @param target     monstre deja touche
     * @param baseDamage degats de base de la fleche d'origine
     */
    public void bounce(ServerPlayer owner, AbstractArrow arrow, LivingEntity target, double baseDamage) {
        // The tag is checked before any search, so a derived arrow never bounces again and each
        // original arrow yields at most one extra arrow.
        if (arrow.entityTags().contains(TAG)) {
            return; // fleche deja derivee : pas de ricochet en chaine
        }
        ServerLevel level = owner.level();
        // The search box is the target's box inflated by RADIUS, so corners can reach beyond
        // RADIUS; the nearest by squared distance still wins, and ties keep whichever the stream
        // meets first.
        LivingEntity next = level.getEntitiesOfClass(Mob.class, target.getBoundingBox().inflate(RADIUS),
                        mob -> mob != target && mob.isAlive() && !mob.isDeadOrDying()
                                && PowerTargets.canAffect(owner, mob) && target.hasLineOfSight(mob))
                .stream()
                .min(Comparator.comparingDouble(mob -> mob.distanceToSqr(target)))
                .orElse(null);
        // No eligible, visible mob nearby means no derived arrow, sound or particles.
        if (next == null) {
            return;
        }
        Vec3 from = target.position().add(0.0D, target.getBbHeight() * 0.6D, 0.0D);
        Vec3 to = next.position().add(0.0D, next.getBbHeight() * 0.5D, 0.0D);
        // This is the full 3D distance, not only the horizontal part; e.g. 8 blocks at SPEED 2.2
        // gives about 3.6 ticks.
        double distance = from.distanceTo(to);
        double time = distance / SPEED; // ticks de vol approximatifs jusqu'a la nouvelle cible
        // Vise plus haut pour compenser la chute due a la gravite pendant `time` ticks.
        Vec3 aim = to.add(0.0D, 0.5D * ARROW_GRAVITY * time * time, 0.0D);
        Vec3 direction = aim.subtract(from).normalize();
        // Point de depart juste devant la cible touchee : la fleche ne peut pas la retoucher.
        Vec3 start = from.add(direction.scale(target.getBbWidth() * 0.6D + 0.35D));
        // The arrow is built with no shooter and given its owner afterwards, so hits count for the
        // player.
        Arrow ricochet = new Arrow(level, start.x, start.y, start.z, new ItemStack(Items.ARROW), null);
        ricochet.setOwner(owner);
        // Derived arrows cannot be picked up, so a ricochet never creates a free arrow.
        ricochet.pickup = AbstractArrow.Pickup.DISALLOWED;
        ricochet.addTag(TAG);
        ricochet.setBaseDamage(baseDamage);
        // Zero inaccuracy: the arrow flies exactly along the computed direction.
        ricochet.shoot(direction.x, direction.y, direction.z, SPEED, 0.0F);
        level.addFreshEntity(ricochet);
        level.sendParticles(ParticleTypes.CRIT, start.x, start.y, start.z, 8, 0.1D, 0.1D, 0.1D, 0.15D);
        level.playSound(null, start.x, start.y, start.z, SoundEvents.ARROW_SHOOT,
                SoundSource.PLAYERS, 0.7F, 1.6F);
    }
}
