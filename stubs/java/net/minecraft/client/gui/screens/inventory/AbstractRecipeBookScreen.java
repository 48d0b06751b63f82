// Stand-in for Minecraft's AbstractRecipeBookScreen: a container screen with a recipe book panel on its left (shifts the panel right when open).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class AbstractRecipeBookScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private final RecipeBookComponent<T> recipeBookComponent;

    public AbstractRecipeBookScreen(T menu, RecipeBookComponent<T> recipeBookComponent, Component title) {
        super(menu, title);
        this.recipeBookComponent = recipeBookComponent;
    }

    @Override
    protected void init() {
        super.init();
        recipeBookComponent.init(width, height);
        // No toggle button is added, so the book stays as constructed; Minecraft adds a button to
        // open and close it.
        if (recipeBookComponent.isVisible()) leftPos = recipeBookComponent.rightEdge() + 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        recipeBookComponent.extractRenderState(graphics, font);
    }
}
