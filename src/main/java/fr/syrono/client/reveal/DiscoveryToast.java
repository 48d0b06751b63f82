package fr.syrono.client.reveal;

import fr.syrono.client.gui.UiDraw;
import fr.syrono.power.Power;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Discovery announcement as a toast, shown for 5 seconds (scaled by the
 * notification display time setting): the food item beside the title and
 * the power's name, framed in the power's rarity color.
 */
public class DiscoveryToast implements Toast {
    private static final long DISPLAY_MS = 5000L;

    private final Component title;
    private final ItemStack food;
    private final Power power;
    /**
     * Starts hidden and turns to SHOW on the first update, which decides its visibility from then
     * on.
     */
    private Toast.Visibility visibility = Toast.Visibility.HIDE;

    public DiscoveryToast(String playerName, ItemStack food, Power power) {
        this.title = Component.translatable("toast.syrono.discovered", playerName);
        this.food = food;
        this.power = power;
    }

    @Override
    public Toast.Visibility getWantedVisibility() {
        return this.visibility;
    }

    @Override
    public void update(ToastManager manager, long fullyVisibleForMs) {
        // Display time scales with the notification setting: at 1.5, the toast hides after 7500 ms
        // fully visible.
        this.visibility = fullyVisibleForMs >= DISPLAY_MS * manager.getNotificationDisplayTimeMultiplier()
                ? Toast.Visibility.HIDE : Toast.Visibility.SHOW;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, long fullyVisibleForMs) {
        int width = this.width(), height = this.height();
        int rarityColor = this.power.rarity().color();
        // Card: dark gradient with a thin rarity-colored frame.
        UiDraw.roundedGradient(graphics, 1, 1, width - 2, height - 2, 5, 0xF0242833, 0xF00E1016);
        // Rarity colour is OR-ed with full alpha, so any alpha bits it carries are forced opaque.
        UiDraw.roundedBorder(graphics, 0, 0, width, height, 6, 0xFF000000 | rarityColor);
        graphics.item(this.food, 8, 8);

        int textX = 30;
        // Text runs from x = 30 (past the 16-pixel item at x = 8) to 6 pixels before the right
        // edge.
        int maxWidth = width - textX - 6;
        fitText(graphics, font, this.title, textX, 7, maxWidth, 0xFFB8BCC6);
        // The name is copied to a plain literal so the bold style is applied on top of the
        // resolved string.
        Component name = Component.literal(this.power.displayName().getString()).withStyle(ChatFormatting.BOLD);
        fitText(graphics, font, name, textX, 18, maxWidth,
                UiDraw.brighten(0xFF000000 | rarityColor, 0.2f));
    }

    private void fitText(GuiGraphicsExtractor graphics, Font font, Component text,
                         int x, int y, int maxWidth, int color) {
        int textWidth = font.width(text);
        // Long text shrinks to fit, but never below 60%; at that floor it may still run past
        // maxWidth.
        float scale = textWidth > maxWidth ? Math.max(0.6f, (float) maxWidth / textWidth) : 1.0f;
        // Scaled text anchors at its top-left; shift it down as it shrinks
        // so it stays vertically centred on its line.
        UiDraw.scaledText(graphics, font, text, x, y + (1.0f - scale) * 4.0f, scale, color, true);
    }
}
