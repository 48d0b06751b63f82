package fr.syrono.mixin;

import fr.syrono.food.FoodCatalog;
import fr.syrono.player.PowerManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Eating a slice of a placed cake counts as eating the cake item, which the mod treats as a food
 * although it has no food components.
 */
@Mixin(CakeBlock.class)
public abstract class CakeBlockMixin {

    /**
     * Injected at RETURN, so the powers run only after the slice has been handled, and the result
     * tells whether a slice was eaten.
     */
    @Inject(method = "eat", at = @At("RETURN"))
    private static void syrono$cakeEaten(LevelAccessor level, BlockPos pos, BlockState state, Player player,
            CallbackInfoReturnable<InteractionResult> cir) {
        // A player who is not hungry gets a result that consumes nothing, and no slice was eaten.
        if (player instanceof ServerPlayer serverPlayer && cir.getReturnValue().consumesAction()) {
            // Each slice counts as one cake eaten, so eating a whole cake runs the food hook once
            // per slice.
            PowerManager.onFoodEaten(serverPlayer, FoodCatalog.idOf(FoodCatalog.CAKE));
        }
    }
}
