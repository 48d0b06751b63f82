package fr.syrono.mixin;

import fr.syrono.power.TimeFreeze;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Time stop: a frozen entity's whole server tick is replaced by {@link TimeFreeze#frozenTick},
 * whether it ticks on its own or as a passenger.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    /**
     * This covers entities with no vehicle; passengers of a vehicle that is not frozen go through
     * tickPassenger below.
     */
    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void syrono$freeze(Entity entity, CallbackInfo ci) {
        // Cancelling here also skips the passengers' ticks, as they would follow a frozen vehicle.
        if (TimeFreeze.isFrozen(entity)) {
            // Runs once for each tick the entity skips.
            TimeFreeze.frozenTick(entity);
            ci.cancel();
        }
    }

    /**
     * A frozen passenger stops even while its vehicle keeps moving.
     */
    @Inject(method = "tickPassenger", at = @At("HEAD"), cancellable = true)
    private void syrono$freezePassenger(Entity vehicle, Entity passenger, CallbackInfo ci) {
        if (TimeFreeze.isFrozen(passenger)) {
            TimeFreeze.frozenTick(passenger);
            // Cancelling also skips the ticks of this passenger's own passengers.
            ci.cancel();
        }
    }
}
