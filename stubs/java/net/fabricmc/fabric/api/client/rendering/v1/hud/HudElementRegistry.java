// Stand-in for Fabric API's HudElementRegistry: the ordered HUD layers (the game's own ones draw nothing here).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.*;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * Only two of the game's layer ids exist here, so attaching after any other layer that Fabric
     * API's VanillaHudElements names, such as the hotbar or chat, throws in this stub.
     */
    private static final List<Identifier> IDS = new ArrayList<>(List.of(VanillaHudElements.MISC_OVERLAYS, VanillaHudElements.BOSS_BAR));
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    static {
        for (int i = 0; i < IDS.size(); i++) {
            ELEMENTS.add((graphics, delta) -> { });
        }
    }

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        int index = IDS.indexOf(after);
        if (index < 0) throw new IllegalArgumentException("No HUD element " + after);
        add(index + 1, id, element);
    }

    public static void addLast(Identifier id, HudElement element) { add(IDS.size(), id, element); }

    private static void add(int index, Identifier id, HudElement element) {
        if (IDS.contains(id)) throw new IllegalArgumentException("Duplicate HUD element " + id);
        IDS.add(index, id);
        ELEMENTS.add(index, element);
    }

    /** Stand-in internal: draws every layer in order. */
    public static void extractAll(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : List.copyOf(ELEMENTS)) element.extractRenderState(graphics, deltaTracker);
    }
}
