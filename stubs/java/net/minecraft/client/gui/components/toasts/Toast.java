// Stand-in for Minecraft's Toast: a notification card in the top-right corner.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.*;

public interface Toast {
    Visibility getWantedVisibility();

    void update(ToastManager manager, long fullyVisibleForMs);

    void extractRenderState(GuiGraphicsExtractor graphics, Font font, long fullyVisibleForMs);

    default int width() {
        return 160;
    }

    default int height() {
        return 32;
    }

    enum Visibility {
        SHOW,
        HIDE
    }
}
