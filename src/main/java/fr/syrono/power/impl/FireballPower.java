package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.phys.Vec3;

/**
 * Fireball : lance une boule de feu de ghast dans la direction du regard. Elle appartient au
 * joueur, qui est donc l'auteur de ses degats.
 */
public class FireballPower extends Power {

    /** Cooldown de la competence en secondes. */
    public static final int COOLDOWN_SECONDS = 10;

    /** Puissance de l'explosion a l'impact (1 = boule de feu de ghast). */
    public static final int EXPLOSION_POWER = 1;

    public FireballPower() {
        // 10 s at 20 ticks per second is 200 ticks.
        super("fireball", PowerRarity.EPIC, PowerType.ACTIVE, COOLDOWN_SECONDS * 20);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.level();
        // A unit vector, used both as the fireball's direction and as its one-block offset.
        Vec3 look = player.getLookAngle();
        // The player is passed as owner, which makes the player the author of the impact damage.
        LargeFireball fireball = new LargeFireball(level, player, look, EXPLOSION_POWER);
        // Spawned one block in front of the eyes, so it does not hit the player on its first tick.
        fireball.setPos(player.getEyePosition().add(look));
        level.addFreshEntity(fireball);
        // With a null player, the sound reaches everyone nearby, the shooter included.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GHAST_SHOOT, SoundSource.PLAYERS, 0.8F, 1.0F);
        // Always true: once called, the shot cannot fail.
        return true;
    }
}
