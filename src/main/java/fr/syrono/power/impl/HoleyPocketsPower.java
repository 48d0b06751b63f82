package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerQuery;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;
import fr.syrono.power.Powers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Locks the first row of the main inventory (slots 9 to 17). Items already
 * there when the power applies are moved elsewhere or dropped. */
public class HoleyPocketsPower extends Power {
    public static final int FIRST_LOCKED = 9;
    public static final int LAST_LOCKED = 17;

    public HoleyPocketsPower() {
        super("holey_pockets", PowerRarity.CURSE, PowerType.CURSE);
    }

    public static boolean isLockedIndex(int index) {
        return index >= FIRST_LOCKED && index <= LAST_LOCKED;
    }

    /** True for a locked slot backed by the inventory of a player who has
     * this power, in whatever screen the slot appears. */
    public static boolean isLocked(Slot slot) {
        // Matching on the backing Inventory rather than the screen slot number catches these slots
        // in any menu that shows the player inventory.
        return slot.container instanceof Inventory inventory
                && isLockedIndex(slot.getContainerSlot())
                && PowerQuery.has(inventory.player, Powers.HOLEY_POCKETS);
    }

    @Override
    public void onApply(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int i = FIRST_LOCKED; i <= LAST_LOCKED; i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.isEmpty()) continue;
            // The slot is emptied first so inventory.add cannot put the stack back into a locked
            // slot.
            inventory.setItem(i, ItemStack.EMPTY);
            // Try to fit the stack elsewhere first; drop whatever is left.
            inventory.add(stack);
            if (!stack.isEmpty()) {
                player.drop(stack, false, Prediction.SERVER_ONLY);
            }
        }
    }
}
