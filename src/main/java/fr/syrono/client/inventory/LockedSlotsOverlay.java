/*
 * Draws a mark over each active inventory slot that the Holey Pockets power reports as locked, but
 * only while the local player has that power. `init` hooks every container screen as it is
 * initialised and attaches a listener that runs after the screen's background is drawn. For each
 * slot, the drawing converts menu-relative slot coordinates to screen pixels using the screen's
 * left and top offsets, read through a mixin accessor. It then paints a veil, a one-pixel frame
 * and a diagonal cross.
 */
package fr.syrono.client.inventory;

import fr.syrono.client.ClientPowerState;
import fr.syrono.client.gui.UiDraw;
import fr.syrono.client.mixin.AbstractContainerScreenAccessor;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.Powers;
import fr.syrono.power.impl.HoleyPocketsPower;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

/**
 * Marks the inventory slots locked by Holey Pockets: a translucent dark
 * veil, a curse-colored border and a cross over each locked slot. Drawn
 * after the screen background.
 */
public final class LockedSlotsOverlay {
    /**
     * ARGB fill for the veil; its high alpha byte keeps the slot contents faintly visible
     * underneath.
     */
    private static final int VEIL = 0xB0140A0A;
    private static final float LINE_ALPHA = 0.75f;

    private LockedSlotsOverlay() {}

    public static void init() {
        // Runs on every screen init, including re-inits after a resize, so a fresh
        // after-background listener is attached to each new screen instance.
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!(screen instanceof AbstractContainerScreen<?>)) {
                return;
            }
            AbstractContainerScreen<?> container = (AbstractContainerScreen<?>) screen;
            ScreenEvents.afterBackground(screen).register((s, graphics, mouseX, mouseY, tick) -> draw(container, graphics));
        });
    }

    private static void draw(AbstractContainerScreen<?> screen, GuiGraphicsExtractor graphics) {
        // Checked on each frame rather than at registration, so gaining or losing the power takes
        // effect while a screen is open.
        if (!ClientPowerState.has(Powers.HOLEY_POCKETS)) {
            return;
        }
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
        // Slot x and y are relative to the container image, so the screen's private left and top
        // offsets must be added to get screen pixels.
        int left = accessor.syrono$leftPos();
        int top = accessor.syrono$topPos();
        int line = UiDraw.rgba(PowerRarity.CURSE.color(), LINE_ALPHA);

        for (Slot slot : screen.getMenu().slots) {
            // Inactive slots are skipped, so hidden slots get no overlay.
            if (!slot.isActive() || !HoleyPocketsPower.isLocked(slot)) {
                continue;
            }
            int x = left + slot.x;
            int y = top + slot.y;
            // Veil over the 16x16 slot area.
            graphics.fill(x, y, x + 16, y + 16, VEIL);
            // One-pixel border around the slot.
            graphics.fill(x, y, x + 16, y + 1, line);
            // The top and bottom edges span the full 16 pixels, while the side edges cover only
            // rows 1 to 14, so the corners are not filled twice.
            graphics.fill(x, y + 15, x + 16, y + 16, line);
            graphics.fill(x, y + 1, x + 1, y + 15, line);
            graphics.fill(x + 15, y + 1, x + 16, y + 15, line);
            // Crossed strokes in the centre: the × of a sealed pocket.
            for (int i = 3; i < 13; i++) {
                graphics.fill(x + i, y + i, x + i + 1, y + i + 2, line);
                graphics.fill(x + 15 - i, y + i, x + 16 - i, y + i + 2, line);
            }
        }
    }
}
