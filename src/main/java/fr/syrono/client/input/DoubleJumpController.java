package fr.syrono.client.input;

import fr.syrono.client.ClientPowerState;
import fr.syrono.network.DoubleJumpPayload;
import fr.syrono.power.Powers;
import fr.syrono.power.impl.DoubleJumpPower;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/** Client-side double jump: detect the second jump press, apply it locally and send it to the server. */
public final class DoubleJumpController {
    /**
     * Previous tick's jump key state, so a press is counted only on the up-to-down edge and
     * holding jump never fires twice.
     */
    private static boolean jumpWasDown;
    private static boolean groundedAtTickStart;
    /**
     * One air jump per airtime; cleared only when DoubleJumpPower.canRefreshAirJump reports the
     * player may jump again.
     */
    private static boolean airJumpUsed;

    private DoubleJumpController() {}

    /**
     * Must run before movement each tick: a ground jump leaves the ground within the tick, so
     * checking only at the end would turn it into an air jump.
     */
    public static void startTick(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        groundedAtTickStart = player != null && player.onGround();
    }

    public static void endTick(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        if (player == null) {
            jumpWasDown = false;
            return;
        }
        boolean jumpDown = minecraft.options.keyJump.isDown();
        // Refresh before reading the press, so landing and pressing in the same tick starts from a
        // fresh air jump.
        if (DoubleJumpPower.canRefreshAirJump(player)) airJumpUsed = false;
        boolean pressedNow = jumpDown && !jumpWasDown;
        jumpWasDown = jumpDown;
        if (!pressedNow) return;
        // A press while on the ground (at the start or end of this tick) is a normal jump, not an air jump.
        if (airJumpUsed || groundedAtTickStart || player.onGround()) return;
        if (minecraft.gui.screen() != null || player.isSpectator() || player.isFallFlying()) return;
        // A player who could refresh right now gets a normal jump instead, so the air jump is not
        // spent.
        if (DoubleJumpPower.canRefreshAirJump(player) || !ClientPowerState.has(Powers.DOUBLE_JUMP)) return;

        airJumpUsed = true;
        // Apply the jump on the client right away, then tell the server.
        Vec3 motion = player.getDeltaMovement();
        // Vertical speed is set, not added: a fast fall is cancelled fully and horizontal momentum
        // is kept.
        player.setDeltaMovement(motion.x, 0.52, motion.z);
        // Clears fall distance built before the jump so the landing is measured from this jump
        // only.
        player.resetFallDistance();
        player.level().playLocalSound(
                player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_JUMP, SoundSource.PLAYERS, 0.7F, 1.3F, false);
        ClientPlayNetworking.send(DoubleJumpPayload.INSTANCE);
    }

    /**
     * Clears all state so a new world or player starts with no held key and an unspent air jump.
     */
    public static void reset() {
        jumpWasDown = false;
        groundedAtTickStart = false;
        airJumpUsed = false;
    }
}
