// Stand-in for Minecraft's in-game HUD: the overlay message (printed as `[overlay] …`) and the HUD elements in their registered order.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import org.jspecify.annotations.Nullable;

public class Hud {
    private static final long OVERLAY_MS = 3000;
    private final Minecraft minecraft;
    private @Nullable Component overlayMessage;
    private long overlayAt;

    public Hud(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * animateColor is ignored here, whereas Minecraft animates the message colour when it is set.
     */
    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
        overlayAt = Util.getMillis();
        System.out.println("[overlay] " + message.getString());
    }

    public @Nullable Component overlayMessage() {
        return overlayMessage != null && Util.getMillis() - overlayAt < OVERLAY_MS ? overlayMessage : null;
    }

    /** Draws a hotbar strip, every HUD element in order, then the overlay message above the hotbar. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        graphics.fill(w / 2 - 91, h - 22, w / 2 + 91, h, 0x80000000);
        HudElementRegistry.extractAll(graphics, deltaTracker);
        Component message = overlayMessage();
        if (message != null) {
            Font font = minecraft.font;
            graphics.text(font, message, (w - font.width(message)) / 2, h - 59, 0xFFFFFFFF, true);
        }
    }
}
