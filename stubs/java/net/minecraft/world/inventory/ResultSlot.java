// Stand-in for Minecraft's ResultSlot: the crafting output slot.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    private final Player player;

    public ResultSlot(Player player) { this(player, new SimpleContainer(1), 0, 154, 28); }

    public ResultSlot(Player player, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
    }

    @Override public boolean mayPlace(ItemStack stack) { return false; }

    /** The player takes the crafted stack. */
    public void onTake(Player player, ItemStack stack) { checkTakeAchievements(stack); }

    /**
     * Only calls onCraftedBy here; Minecraft's also awards the used recipes to the player.
     */
    protected void checkTakeAchievements(ItemStack stack) {
        if (stack.getCount() > 0) stack.onCraftedBy(player, stack.getCount());
    }
}
