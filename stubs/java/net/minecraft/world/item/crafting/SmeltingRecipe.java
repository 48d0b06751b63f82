// Stand-in for Minecraft's SmeltingRecipe: one input item smelts into a result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

/**
 * No experience or cooking time here, unlike Minecraft's smelting recipe.
 */
public record SmeltingRecipe(Item input, Item result) {
    public boolean matches(SingleRecipeInput in) { return in.item().is(input); }

    public ItemStack assemble(SingleRecipeInput in) { return new ItemStack(result); }
}
