// Stand-in for Minecraft's AbstractContainerScreen: a screen showing a menu's slots in a centred panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.*;

/**
 * Slot clicks are not handled here: only text fields take clicks, unlike Minecraft, where clicking
 * a slot moves items.
 */
public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Dim veil, then the grey panel with its slot squares. */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Flat fills take the place of the container texture that Minecraft draws.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        graphics.outline(leftPos, topPos, imageWidth, imageHeight, 0xFF555555);
        for (Slot slot : menu.slots) {
            if (slot.isActive()) {
                graphics.fill(leftPos + slot.x, topPos + slot.y, leftPos + slot.x + 16, topPos + slot.y + 16, 0xFF8B8B8B);
            }
        }
    }

    /** The title and the slots' items. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.text(font, title, leftPos + 8, topPos + 6, 0xFF404040, false);
        for (Slot slot : menu.slots) {
            if (slot.isActive()) graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
    }
}
