package fr.syrono.mixin;

import fr.syrono.power.PowerQuery;
import fr.syrono.power.Powers;
import fr.syrono.power.impl.HoleyPocketsPower;

import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Holey Pockets: picked-up and given items never land in the locked slots of a cursed player.
 */
@Mixin(Inventory.class)
public abstract class InventoryMixin {

    /**
     * The search returns the first empty slot, so a locked index means every slot before the
     * locked row is taken; the search then goes on after the row.
     */
    @Inject(method = "getFreeSlot", at = @At("RETURN"), cancellable = true)
    private void syrono$skipLockedSlots(CallbackInfoReturnable<Integer> cir) {
        Inventory self = (Inventory) (Object) this;
        // This is the first empty slot found, or -1 when none was.
        int found = cir.getReturnValue();
        if (!HoleyPocketsPower.isLockedIndex(found)
                || !PowerQuery.has(self.player, Powers.HOLEY_POCKETS)) {
            // A free slot that is not locked, or a player without the curse: the normal answer
            // stands.
            return;
        }
        // Starts just after the locked row, since every slot before that row is already known to
        // be taken.
        for (int i = HoleyPocketsPower.LAST_LOCKED + 1; i < Inventory.INVENTORY_SIZE; i++) {
            if (self.getItem(i).isEmpty()) {
                cir.setReturnValue(i);
                return;
            }
        }
        // -1: the inventory counts as full, so the item stays where it was (or on the ground).
        cir.setReturnValue(-1);
    }
}
