// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open container.
package net.minecraft.world.inventory;

import java.util.*;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }
}
