// Stand-in for Minecraft's RecipeManager: a plain smelting table.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private static final List<SmeltingRecipe> SMELTING = List.of(
            s(Items.RAW_IRON, Items.IRON_INGOT), s(Items.IRON_ORE, Items.IRON_INGOT), s(Items.SAND, Items.GLASS),
            s(Items.COBBLESTONE, Items.STONE), s(Items.OAK_LOG, Items.CHARCOAL),
            s(Items.BEEF, Items.COOKED_BEEF), s(Items.PORKCHOP, Items.COOKED_PORKCHOP), s(Items.MUTTON, Items.COOKED_MUTTON),
            s(Items.CHICKEN, Items.COOKED_CHICKEN), s(Items.RABBIT, Items.COOKED_RABBIT), s(Items.COD, Items.COOKED_COD),
            s(Items.SALMON, Items.COOKED_SALMON), s(Items.POTATO, Items.BAKED_POTATO));

    private static SmeltingRecipe s(Item in, Item out) { return new SmeltingRecipe(in, out); }

    @SuppressWarnings("unchecked")
    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, SingleRecipeInput input, Level level) {
        // Only smelting is known and every other type gives empty; the table is the fixed list
        // above, not recipes loaded from data as in Minecraft.
        if (type != RecipeType.SMELTING) return Optional.empty();
        return SMELTING.stream().filter(r -> r.matches(input)).findFirst().map(r -> new RecipeHolder<>((T) r));
    }
}
