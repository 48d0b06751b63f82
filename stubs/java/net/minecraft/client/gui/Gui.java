// Stand-in for Minecraft's client GUI holder: the open screen, the toasts and the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import org.jspecify.annotations.Nullable;

public class Gui {
    private final Minecraft minecraft;
    private final ToastManager toastManager;
    public final Hud hud;
    private @Nullable Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.toastManager = new ToastManager(minecraft.font);
        this.hud = new Hud(minecraft);
    }

    public @Nullable Screen screen() { return screen; }

    /** Replaces the open screen (null closes it); a new screen is sized and initialised; prints `[screen] <name>`. */
    public void setScreen(@Nullable Screen screen) {
        // Unlike Minecraft, the screen being replaced gets no removed() call.
        this.screen = screen;
        System.out.println("[screen] " + (screen == null ? "closed" : screen.getClass().getSimpleName()));
        if (screen != null) {
            screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }

    public ToastManager toastManager() { return toastManager; }
}
