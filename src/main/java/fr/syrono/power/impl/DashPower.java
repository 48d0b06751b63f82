package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Dash : elan horizontal dans la direction du regard, avec un leger saut.
 */
public class DashPower extends Power {

    /** Cooldown de la competence en secondes. */
    public static final int COOLDOWN_SECONDS = 4;

    /** Vitesse horizontale donnee, en blocs par tick. */
    public static final double SPEED = 1.8D;

    /** Petite impulsion verticale, pour ne pas frotter le sol. */
    public static final double LIFT = 0.25D;

    public DashPower() {
        // 4 s at 20 ticks per second is 80 ticks.
        super("dash", PowerRarity.RARE, PowerType.ACTIVE, COOLDOWN_SECONDS * 20);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.level();
        // The yaw alone gives the horizontal look, so looking straight up or down still dashes
        // forward at full speed.
        float yaw = player.getYRot() * Mth.DEG_TO_RAD;
        // Unit vector from the yaw. Yaw 0 gives (0, 0, 1), facing south; yaw 90 gives (-1, 0, 0),
        // facing west. The horizontal speed is always 1.8 blocks per tick.
        Vec3 direction = new Vec3(-Mth.sin(yaw), 0.0D, Mth.cos(yaw));
        // The old motion is replaced, not added to: a dash always has the same length.
        player.setDeltaMovement(direction.x * SPEED, LIFT, direction.z * SPEED);
        // The client moves its own player, so the new velocity must be sent to it.
        player.syncVelocity = true;
        // A dash made during a fall does not carry the height already fallen into the landing
        // damage.
        player.resetFallDistance();
        // 12 clouds, raised 0.2 above the feet and spread 0.3 across, sent to the players nearby.
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.2D, player.getZ(),
                12, 0.3D, 0.1D, 0.3D, 0.05D);
        // With a null player, the sound reaches everyone nearby, the dasher included.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_WIND_CHARGE_BURST, SoundSource.PLAYERS, 0.6F, 1.5F);
        // Always true: once called, the dash cannot fail.
        return true;
    }
}
