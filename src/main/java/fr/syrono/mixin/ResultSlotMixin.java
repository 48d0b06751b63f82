package fr.syrono.mixin;

import fr.syrono.player.PowerManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Crafting: taking the result of a crafting grid notifies the player's powers, which may change
 * the crafted stack before it reaches the cursor or the inventory.
 */
@Mixin(ResultSlot.class)
public abstract class ResultSlotMixin {

    @Inject(method = "onTake", at = @At("RETURN"))
    private void syrono$itemCrafted(Player player, ItemStack stack, CallbackInfo ci) {
        // The client's copy of the menu takes the result too; only the server's counts.
        if (player instanceof ServerPlayer serverPlayer && !stack.isEmpty()) {
            PowerManager.onItemCrafted(serverPlayer, stack);
        }
    }
}
