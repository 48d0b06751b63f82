package fr.syrono.client.mixin;

import fr.syrono.client.wheel.PowerWheel;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Power wheel: while it is open, mouse motion moves the wheel's cursor and the camera stays still.
 */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {

    /** Mouse motion since the last turn, in window pixels. */
    @Shadow
    private double accumulatedDX;

    @Shadow
    private double accumulatedDY;

    /**
     * Checked each time the game would turn the camera. Cancelling skips the turn entirely,
     * including the sensitivity scaling, so the wheel gets the raw accumulated motion.
     */
    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void syrono$powerWheel(double movementTime, CallbackInfo ci) {
        if (PowerWheel.isOpen()) {
            PowerWheel.moveCursor(accumulatedDX, accumulatedDY);
            // Consumed here, so the motion does not turn the camera once the wheel closes.
            accumulatedDX = 0.0;
            accumulatedDY = 0.0;
            ci.cancel();
        }
    }
}
