// Stand-in for Minecraft's InventoryScreen: the survival inventory (player's inventory menu, with a recipe book).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<AbstractContainerMenu> {
    public InventoryScreen(Player player, boolean recipeBookOpen) {
        super(player.inventoryMenu, new RecipeBookComponent<>(recipeBookOpen), Component.translatable("container.crafting"));
    }
}
