// Stand-in for Minecraft's RecipeHolder: a registered recipe.
package net.minecraft.world.item.crafting;

/**
 * No recipe id here, unlike Minecraft's holder, which also carries its key.
 */
public record RecipeHolder<T>(T value) {
}
