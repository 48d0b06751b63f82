package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fonderie : les drops des blocs casses sortent deja cuits. Chaque drop qui a une recette de
 * four (celles du monde) est remplace par son resultat, quantite comprise.
 */
public class FoundryPower extends Power {

    public FoundryPower() {
        super("foundry", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void modifyBlockDrops(ServerPlayer player, ServerLevel level, BlockState state, BlockPos pos,
                                 List<ItemStack> drops) {
        // An index loop with set: the list never changes size, and drops are replaced in place.
        for (int i = 0; i < drops.size(); i++) {
            ItemStack drop = drops.get(i);
            // A recipe is matched on a single item; the size of the drop does not affect the
            // match.
            SingleRecipeInput input = new SingleRecipeInput(drop);
            Optional<RecipeHolder<SmeltingRecipe>> recipe =
                    level.recipeAccess().getRecipeFor(RecipeType.SMELTING, input, level);
            if (recipe.isEmpty()) {
                continue;
            }
            // The result of a single smelt, which the next step multiplies by the drop's count.
            ItemStack result = recipe.get().value().assemble(input);
            // One result per item smelted: 3 raw iron give 3 iron ingots. Drops without a recipe
            // stay as they are.
            if (!result.isEmpty()) {
                // copyWithCount keeps the result's other data and only changes the count.
                drops.set(i, result.copyWithCount(result.getCount() * drop.getCount()));
            }
        }
    }
}
