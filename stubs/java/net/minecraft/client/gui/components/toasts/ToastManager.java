// Stand-in for Minecraft's ToastManager: queued toasts, updated each tick and drawn at the top right; prints `[toast] <text>` when one shows.
package net.minecraft.client.gui.components.toasts;

import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.util.Util;

public class ToastManager {
    private static final int MAX_VISIBLE = 5;
    private final Font font;
    private final List<Entry> toasts = new ArrayList<>();
    /**
     * Minecraft reads this multiplier from the options; here it is a plain field, 1.0 by default.
     */
    public double notificationDisplayTime = 1.0;

    public ToastManager(Font font) { this.font = font; }

    public void addToast(Toast toast) { toasts.add(new Entry(toast)); }

    public double getNotificationDisplayTimeMultiplier() { return notificationDisplayTime; }

    /** Updates the first toasts; one that turns visible prints its texts, one that asks to hide is removed. */
    public void tick() {
        long now = Util.getMillis();
        for (int i = 0; i < Math.min(MAX_VISIBLE, toasts.size()); i++) {
            Entry e = toasts.get(i);
            if (e.startedAt < 0) e.startedAt = now;
            e.toast.update(this, now - e.startedAt);
            if (e.toast.getWantedVisibility() == Toast.Visibility.HIDE) {
                toasts.remove(i--);
            } else if (!e.shown) {
                e.shown = true;
                GuiGraphicsExtractor scratch = new GuiGraphicsExtractor(e.toast.width(), e.toast.height(), 1);
                e.toast.extractRenderState(scratch, font, 0);
                System.out.println("[toast] " + String.join(" | ", scratch.texts()));
            }
        }
    }

    /** Draws the shown toasts stacked down the right edge. */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        long now = Util.getMillis();
        int y = 0;
        for (Entry e : toasts) {
            if (!e.shown) continue;
            graphics.pose().pushMatrix();
            graphics.pose().translate(graphics.guiWidth() - e.toast.width(), y);
            e.toast.extractRenderState(graphics, font, now - e.startedAt);
            graphics.pose().popMatrix();
            y += e.toast.height();
        }
    }

    private static final class Entry {
        final Toast toast;
        long startedAt = -1;
        boolean shown;

        Entry(Toast toast) { this.toast = toast; }
    }
}
