// Stand-in for Minecraft's RecipeType: a kind of recipe.
package net.minecraft.world.item.crafting;

public final class RecipeType<T> {
    /**
     * Only smelting exists here; Minecraft also registers crafting, blasting and others.
     */
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("smelting");

    private final String id;

    private RecipeType(String id) { this.id = id; }

    @Override public String toString() { return "minecraft:" + id; }
}
