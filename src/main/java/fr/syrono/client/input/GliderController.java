package fr.syrono.client.input;

import fr.syrono.power.impl.GliderPower;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side glider: while the player can glide and holds jump, cap the fall speed to a
 * gentle glide, with a small forward push while moving forward.
 */
public final class GliderController {
    private GliderController() {}

    /**
     * Runs after movement so the cap overrides the speed computed this tick.
     */
    public static void endTick(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        if (!GliderPower.canGlide(player, minecraft.options.keyJump.isDown())) return;

        Vec3 motion = player.getDeltaMovement();
        // Upward motion is left alone, so jumps and other lifts still reach their full height.
        if (motion.y >= 0.0) return; // not falling

        double x = motion.x;
        double z = motion.z;
        if (player.input.keyPresses.forward()) {
            float yaw = player.getYRot() * Mth.DEG_TO_RAD;
            // Standard yaw-to-forward mapping: at yaw 0 the push is +0.01 on z, at 90 degrees it
            // is -0.01 on x.
            x -= Mth.sin(yaw) * 0.01;
            z += Mth.cos(yaw) * 0.01;
        }
        // Only caps the fall at -0.08 per tick; a slower fall such as -0.03 is kept as is.
        player.setDeltaMovement(x, Math.max(motion.y, -0.08), z);
        // Reset every gliding tick so a long glide never builds up fall damage.
        player.resetFallDistance();
    }
}
