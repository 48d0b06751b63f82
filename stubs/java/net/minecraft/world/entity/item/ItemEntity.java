// Stand-in for Minecraft's ItemEntity: a dropped item stack.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    /**
     * This tick keeps no age, so the item never despawns; Minecraft's item entity despawns after
     * 6000 ticks.
     */
    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (item.isEmpty()) discard();
    }

    @Override public String toString() { return "ItemEntity[" + item + " #" + getId() + " " + position() + "]"; }
}
