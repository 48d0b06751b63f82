package fr.syrono.client.mixin;

import fr.syrono.client.ClientTimeFreeze;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Time stop on the client: frozen entities skip their client tick too, so they stop moving and
 * animating on screen instead of being predicted onward.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {

    /**
     * Cancelling at HEAD skips the entity's whole client tick. frozenTick runs in its place, only
     * for frozen entities.
     */
    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void syrono$freeze(Entity entity, CallbackInfo ci) {
        if (ClientTimeFreeze.isFrozen(entity)) {
            ClientTimeFreeze.frozenTick(entity);
            ci.cancel();
        }
    }

    @Inject(method = "tickPassenger", at = @At("HEAD"), cancellable = true)
    private void syrono$freezePassenger(Entity vehicle, Entity passenger, CallbackInfo ci) {
        // The passenger's own state decides, not the vehicle's. A frozen rider stops even while
        // its vehicle keeps ticking.
        if (ClientTimeFreeze.isFrozen(passenger)) {
            ClientTimeFreeze.frozenTick(passenger);
            ci.cancel();
        }
    }
}
