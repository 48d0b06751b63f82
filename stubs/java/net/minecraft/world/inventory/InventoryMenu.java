// Stand-in for Minecraft's InventoryMenu: the player's own inventory screen slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.*;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, Player owner) {
        addSlot(new ResultSlot(owner, new SimpleContainer(1), 0, 154, 28));
        SimpleContainer grid = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) addSlot(new Slot(grid, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        // Plain slots here accept any item; Minecraft's armor slots only take gear for their
        // equipment slot.
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + col + row * 9, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }
}
