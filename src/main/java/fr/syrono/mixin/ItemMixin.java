package fr.syrono.mixin;

import fr.syrono.food.FoodCatalog;
import fr.syrono.player.PowerManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Eating: when a server player finishes eating a food item, the discovery and the owned powers'
 * eat hooks run. Crafting: the crafted stack goes through the owned powers' craft hooks.
 */
@Mixin(Item.class)
public abstract class ItemMixin {

    /**
     * Runs at RETURN, once the food has been consumed, so a power granted by this bite never
     * applies to the bite itself. The eaten item is {@code this}: the stack may already be empty.
     */
    @Inject(method = "finishUsingItem", at = @At("RETURN"))
    private void syrono$foodEaten(ItemStack stack, Level level, LivingEntity entity, CallbackInfoReturnable<ItemStack> cir) {
        // The item type stays the same after the bite, even when the stack has been used up.
        Item self = (Item) (Object) this;
        // Other usable items (potions, buckets, spyglasses...) end here too; only foods count.
        if (entity instanceof ServerPlayer player && FoodCatalog.isFood(self)) {
            // The food is identified by its item, not by the stack, so the stack count plays no
            // part.
            PowerManager.onFoodEaten(player, FoodCatalog.idOf(self));
        }
    }

    /**
     * The game calls this on the crafted stack itself, whether it is taken from the result slot or
     * shift-clicked into the inventory, so the powers may change it.
     */
    @Inject(method = "onCraftedBy", at = @At("HEAD"))
    private void syrono$itemCrafted(ItemStack stack, Player player, CallbackInfo ci) {
        // The client's copy of the menu crafts too; only the server's counts.
        if (player instanceof ServerPlayer serverPlayer) {
            // Injected at HEAD, so the powers change the stack before the rest of the method runs
            // on it.
            PowerManager.onItemCrafted(serverPlayer, stack);
        }
    }
}
