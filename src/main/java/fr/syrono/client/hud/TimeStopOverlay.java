package fr.syrono.client.hud;

import fr.syrono.SyroNo;
import fr.syrono.client.ClientTimeFreeze;
import fr.syrono.client.gui.UiDraw;
import fr.syrono.client.settings.ClientConfig;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/**
 * Voile bleuté sur tout l'écran pendant le gel du temps, d'intensité donnée par
 * {@link ClientTimeFreeze#tint}. Masqué si l'option « effets d'écran » est désactivée.
 */
public final class TimeStopOverlay implements HudElement {
    public static final Identifier ID = SyroNo.id("time_stop_overlay");

    /**
     * RGB only; the alpha comes from MAX_ALPHA scaled by the tint strength.
     */
    private static final int COLOR = 0x3C5A8C;
    private static final float MAX_ALPHA = 0.22F;

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!ClientConfig.get().screenEffects) {
            return; // effets d'écran désactivés
        }
        float strength = ClientTimeFreeze.tint(deltaTracker.getGameTimeDeltaPartialTick(false));
        // A zero or negative strength means no freeze is in effect, so nothing is drawn.
        if (strength <= 0F) {
            return;
        }
        // At full strength the alpha is 0.22, about 56 out of 255, so the tint stays translucent.
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), UiDraw.rgba(COLOR, MAX_ALPHA * strength));
    }
}
