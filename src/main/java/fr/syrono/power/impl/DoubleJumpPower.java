package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** A second jump in mid-air, once per airtime. The jump is made on the
 * client (DoubleJumpController); the server only confirms it: fall distance
 * reset and a puff of cloud particles under the feet. */
public class DoubleJumpPower extends Power {
    /**
     * Particles sent for each air jump.
     */
    public static final int CLOUD_PARTICLES = 10;

    public DoubleJumpPower() {
        super("double_jump", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    /** True where a normal jump (or no jump at all) is possible, so the air
     * jump is given back: on the ground, in water or lava, on a ladder or
     * vine, flying or riding. */
    public static boolean canRefreshAirJump(Player player) {
        // Any one of these is enough. In mid-air with none of them true, a used air jump stays
        // used.
        return player.onGround()
                || player.isInWater()
                || player.isInLava()
                || player.onClimbable()
                || player.getAbilities().flying
                || player.isPassenger();
    }

    /** Server side of an air jump the client already made. */
    public void handleAirJump(ServerPlayer player) {
        // The fall is measured from the air jump, as on the client, so landing after it does not
        // count the height fallen before.
        player.resetFallDistance();
        // Sent from the server at the feet, so nearby players see the puff as well as the jumper.
        player.level().sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY(), player.getZ(),
                CLOUD_PARTICLES, 0.3, 0.05, 0.3, 0.02);
    }
}
