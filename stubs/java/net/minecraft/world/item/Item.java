// Stand-in for Minecraft's Item: an item kind with its prototype components.
package net.minecraft.world.item;

import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    private final Identifier id;
    private final DataComponentMap components;
    private final int maxStackSize;
    /** The blocks this tool is right for, or null. */
    private final TagKey<Block> mineable;

    public Item(Identifier id, DataComponentMap components, int maxStackSize, TagKey<Block> mineable) {
        this.id = id;
        this.components = components;
        this.maxStackSize = maxStackSize;
        this.mineable = mineable;
    }

    public DataComponentMap components() { return components; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public String getDescriptionId() {
        return (BuiltInRegistries.BLOCK.containsKey(id) ? "block." : "item.") + id.getNamespace() + "." + id.getPath();
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return mineable != null && state.is(mineable);
    }

    /** Finishing use: a food feeds the player and one is consumed (not in creative). */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Unlike Minecraft, which consumes through the CONSUMABLE component and also plays sounds
        // and applies effects, this stub reads only FOOD: it feeds a player and shrinks the stack
        // by one unless creative.
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            if (entity instanceof Player player) {
                player.getFoodData().eat(food);
                if (!player.isCreative()) stack.shrink(1);
            } else {
                stack.shrink(1);
            }
        }
        return stack;
    }

    public void onCraftedBy(ItemStack stack, Player player) {}

    @Override public String toString() { return id.toString(); }
}
