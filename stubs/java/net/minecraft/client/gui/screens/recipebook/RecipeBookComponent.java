// Stand-in for Minecraft's RecipeBookComponent: the recipe book panel (147x166) left of a container when visible.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class RecipeBookComponent<T extends AbstractContainerMenu> {
    private static final int WIDTH = 147;
    private static final int HEIGHT = 166;
    private boolean visible;
    private int width;
    private int height;

    public RecipeBookComponent(boolean visible) { this.visible = visible; }

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isVisible() { return visible; }

    /** Left edge of the panel: book and container (176 wide) are centred together. */
    private int getXOrigin() { return (width - WIDTH - 2 - 176) / 2; }

    public int rightEdge() { return getXOrigin() + WIDTH; }

    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        if (!visible) return;
        int x = getXOrigin();
        int y = (height - HEIGHT) / 2;
        graphics.fill(x, y, x + WIDTH, y + HEIGHT, 0xFFC6C6C6);
        graphics.outline(x, y, WIDTH, HEIGHT, 0xFF555555);
        graphics.text(font, Component.literal("Recipe Book"), x + 8, y + 6, 0xFF404040, false);
    }
}
