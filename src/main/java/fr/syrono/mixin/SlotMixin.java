package fr.syrono.mixin;

import fr.syrono.power.impl.HoleyPocketsPower;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Holey Pockets: the locked inventory slots accept nothing, in whatever menu shows them.
 */
@Mixin(Slot.class)
public abstract class SlotMixin {

    /**
     * Injected at HEAD, so a locked slot refuses the item before the slot's own check runs.
     */
    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void syrono$holeyPockets(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Only forces false; other slots keep their own rule.
        if (HoleyPocketsPower.isLocked((Slot) (Object) this)) {
            // A false result keeps items from being clicked, dragged or shift-moved into the slot.
            cir.setReturnValue(false);
        }
    }
}
