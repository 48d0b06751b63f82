package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerQuery;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;
import fr.syrono.power.Powers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Holding jump in mid-air turns the fall into a slow glide. The glide is
 * made on the client (GliderController caps the fall at 0.08 blocks per
 * tick); the server keeps the fall distance at zero while the player glides,
 * so landing does no damage. */
public class GliderPower extends Power {
    public GliderPower() {
        super("glider", PowerRarity.EPIC, PowerType.PASSIVE);
    }

    /** True while the player glides: power owned, jump held, airborne, out of
     * liquids, neither flying nor elytra-flying nor riding. */
    public static boolean canGlide(Player player, boolean jumpHeld) {
        // Any false condition ends the glide. The power lookup comes last, after the cheaper
        // checks.
        return jumpHeld
                && !player.onGround()
                && !player.isInWater()
                && !player.isInLava()
                && !player.getAbilities().flying
                && !player.isFallFlying()
                && !player.isPassenger()
                && PowerQuery.has(player, Powers.GLIDER);
    }

    @Override
    public void onTick(ServerPlayer player) {
        // The server has no jump key: it reads the input the client last sent.
        if (canGlide(player, player.getLastClientInput().jump())) {
            // Reset on every gliding tick. Once the glide stops, the fall is counted again from
            // that point, so letting go of jump high up still hurts on landing.
            player.resetFallDistance();
        }
    }
}
