// Stand-in for Minecraft's GuiRenderState: takes submitted GUI elements (here painted at once by the owning graphics).
package net.minecraft.client.renderer.state.gui;

import java.util.function.Consumer;

public final class GuiRenderState {
    private final Consumer<GuiElementRenderState> painter;

    public GuiRenderState(Consumer<GuiElementRenderState> painter) { this.painter = painter; }

    public void submitGuiElement(GuiElementRenderState state) { painter.accept(state); }
}
