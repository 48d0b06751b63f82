// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open container and the carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** PICKUP swaps the carried stack with the slot (merging the same item); placing needs mayPlace. */
    public void clicked(int slotIndex, int button, ClickType type, Player player) {
        if (slotIndex < 0 || slotIndex >= slots.size()) return;
        Slot slot = slots.get(slotIndex);
        ItemStack there = slot.getItem();
        if (slot instanceof ResultSlot result) {
            if (there.isEmpty() || !carried.isEmpty()) return;
            result.onTake(player, there);
            carried = there;
            slot.set(ItemStack.EMPTY);
            return;
        }
        if (!carried.isEmpty() && !slot.mayPlace(carried)) return;
        if (!carried.isEmpty() && ItemStack.isSameItemSameComponents(carried, there)) {
            int n = Math.min(carried.getCount(), there.getMaxStackSize() - there.getCount());
            there.grow(n);
            carried.shrink(n);
        } else {
            slot.set(carried);
            carried = there;
        }
    }
}
