// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), 4 armor, offhand.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));
    public final Player player;
    private int selected;

    public Inventory(Player player) { this.player = player; }

    public int getSelectedSlot() { return selected; }
    public ItemStack getSelectedItem() { return items.get(selected); }

    @Override
    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }

    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /** The first empty main slot, or -1. */
    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /** A slot holding the same item with room left (hand first), or -1. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRoomFor(items.get(selected), stack)) return selected;
        if (hasRoomFor(items.get(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < INVENTORY_SIZE; i++) if (hasRoomFor(items.get(i), stack)) return i;
        return -1;
    }

    private static boolean hasRoomFor(ItemStack there, ItemStack stack) {
        return !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.getCount() < there.getMaxStackSize();
    }

    /** Puts as much of the stack as fits (the stack shrinks by it); true if any went in. */
    public boolean add(ItemStack stack) {
        // Minecraft's add also empties the stack and returns true when nothing fits for a player
        // with infinite materials; this stub leaves it.
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot == -1) slot = getFreeSlot();
            if (slot == -1) break;
            ItemStack there = items.get(slot);
            if (there.isEmpty()) {
                int n = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(slot, stack.copyWithCount(n));
                stack.shrink(n);
            } else {
                int n = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(n);
                stack.shrink(n);
            }
        }
        return stack.getCount() < before;
    }

}
