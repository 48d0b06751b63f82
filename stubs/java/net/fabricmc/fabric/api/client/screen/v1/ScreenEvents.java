// Stand-in for Fabric API's ScreenEvents: after a screen's init, and per-screen after-background / after-extract hooks.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.*;
import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = EventFactory.create(ls -> (client, screen, w, h) -> ls.forEach(l -> l.afterInit(client, screen, w, h)));
    private static final Map<Screen, Event<AfterBackground>> AFTER_BACKGROUND = new WeakHashMap<>();
    private static final Map<Screen, Event<AfterExtract>> AFTER_EXTRACT = new WeakHashMap<>();

    public static Event<AfterBackground> afterBackground(Screen screen) {
        return AFTER_BACKGROUND.computeIfAbsent(screen, s -> EventFactory.create(
                ls -> (sc, graphics, mouseX, mouseY, delta) -> ls.forEach(l -> l.afterBackground(sc, graphics, mouseX, mouseY, delta))));
    }

    public static Event<AfterExtract> afterExtract(Screen screen) {
        return AFTER_EXTRACT.computeIfAbsent(screen, s -> EventFactory.create(
                ls -> (sc, graphics, mouseX, mouseY, delta) -> ls.forEach(l -> l.afterExtract(sc, graphics, mouseX, mouseY, delta))));
    }

    /** Stand-in internal: drops a screen's per-screen listeners (done before each init). */
    public static void clear(Screen screen) {
        AFTER_BACKGROUND.remove(screen);
        AFTER_EXTRACT.remove(screen);
    }

    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    public interface AfterBackground {
        void afterBackground(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }

    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
