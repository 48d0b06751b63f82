package fr.syrono.mixin;

import fr.syrono.player.PowerManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scales hunger drain for the player owning this {@link FoodData}.
 *
 * <p>{@link FoodData#addExhaustion} has no player reference, so this mixin remembers the
 * owning player from {@link FoodData#tick}, which receives one, and then rewrites the
 * positive exhaustion {@code amount} argument of {@code addExhaustion} for that player.
 */
@Mixin(FoodData.class)
public abstract class FoodDataMixin {

    /**
     * Only set by tick, so it stays null until the first server tick and exhaustion is left
     * unscaled until then.
     */
    @Unique
    private @Nullable ServerPlayer syrono$owner;

    @Inject(method = "tick", at = @At("HEAD"))
    private void syrono$rememberOwner(ServerPlayer player, CallbackInfo ci) {
        // Refreshed on every tick, so the field follows whichever player currently owns this
        // FoodData.
        syrono$owner = player;
    }

    @ModifyVariable(method = "addExhaustion", at = @At("HEAD"), argsOnly = true)
    private float syrono$scaleExhaustion(float amount) {
        ServerPlayer owner = syrono$owner;
        // Zero or negative amounts, a missing owner and a removed owner all pass through
        // unchanged, so only real drain is scaled.
        if (owner == null || amount <= 0.0F || owner.isRemoved()) {
            return amount;
        }
        return PowerManager.modifyExhaustion(owner, amount);
    }
}
