// Stand-in for Minecraft's Screen: a full-window GUI with widgets, input handlers and the extract (paint) hooks.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.*;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<EditBox> widgets = new ArrayList<>();
    private @Nullable EditBox focused;

    protected Screen(Component title) { this.title = title; }

    /** Sizes the screen, runs init() and fires AFTER_INIT (per-screen listeners of a previous init are dropped). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        ScreenEvents.clear(this);
        rebuildWidgets();
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, this, width, height);
    }

    protected void init() {}

    protected void rebuildWidgets() {
        widgets.clear();
        focused = null;
        init();
    }

    protected <T> T addRenderableWidget(T widget) {
        // Only EditBox widgets are kept, so any other widget is returned but never drawn or
        // clicked, unlike Minecraft, which tracks every renderable widget.
        if (widget instanceof EditBox box) widgets.add(box);
        return widget;
    }

    public void setFocused(@Nullable EditBox widget) { focused = widget; }

    public void onClose() { minecraft.gui.setScreen(null); }

    public void tick() {}

    /** Background: a dim veil over the HUD. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    /** Draws the widgets. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (EditBox box : widgets) box.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** A click on a visible text field focuses it; elsewhere it clears the focus. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (EditBox box : widgets) {
            if (box.isMouseOver(event.x(), event.y())) {
                focused = box;
                return true;
            }
        }
        focused = null;
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    /** Escape closes the screen; other keys go to the focused text field. */
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.visible && focused.keyPressed(event);
    }

    /** A typed character goes to the focused text field. */
    public boolean charTyped(char c) {
        if (focused != null && focused.visible) {
            focused.charTyped(c);
            return true;
        }
        return false;
    }
}
