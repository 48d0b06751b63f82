package fr.syrono.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Primitives de dessin de l'écran — rectangles arrondis, lueurs, cadres et textes mis à l'échelle.
 */
public final class UiDraw {

    private UiDraw() {}

    /** Multiplie l'alpha d'une couleur ARGB (les canaux RGB sont conservés). */
    public static int fade(int argb, float alpha) {
        // Scales the existing alpha rather than replacing it: 0xE8 (232) at alpha 0.5 gives 116.
        int a = Math.round((argb >>> 24) * Easing.clamp01(alpha));
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    /** Couleur RGB avec l'alpha voulu (valeur 0..1). */
    public static int rgba(int rgb, float alpha) {
        int a = Math.round(255 * Easing.clamp01(alpha));
        return (a << 24) | (rgb & 0x00FFFFFF);
    }

    /** Interpolation ARGB (t borné à [0,1]) entre deux couleurs. */
    public static int lerpColor(int from, int to, float t) {
        float c = Easing.clamp01(t);
        // Each channel is interpolated separately and rounded; t is clamped first, so every result
        // stays within 0..255 and the shifts cannot spill into a neighbouring channel.
        int a = Math.round((from >>> 24 & 0xFF) + ((to >>> 24 & 0xFF) - (from >>> 24 & 0xFF)) * c);
        int r = Math.round((from >> 16 & 0xFF) + ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)) * c);
        int g = Math.round((from >> 8 & 0xFF) + ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)) * c);
        int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * c);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Éclaircit la teinte vers le blanc (amount 0..1). */
    public static int brighten(int argb, float amount) {
        // Only RGB is pushed toward white; the target keeps the source alpha, so alpha is
        // unchanged.
        return lerpColor(argb, argb | 0x00FFFFFF, amount);
    }

    /** Retrait (en px) de la rangée donnée, à l'intérieur d'un coin de rayon radius. */
    private static int inset(int radius, int row) {
        // Samples the circle at the middle of the pixel row: for radius 4, row 0 gives dy = 3.5
        // and an inset of round(4 - sqrt(3.75)) = 2.
        double dy = radius - row - 0.5;
        return (int) Math.round(radius - Math.sqrt(Math.max(0, radius * radius - dy * dy)));
    }

    private static int clampRadius(int radius, int width, int height) {
        // The radius is capped at half the shorter side so opposite corners never overlap, and
        // negatives become zero.
        return Math.max(0, Math.min(radius, Math.min(width, height) / 2));
    }

    /** Rectangle arrondi plein d'une seule couleur. */
    public static void roundedRect(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int color) {
        roundedGradient(graphics, x, y, width, height, radius, color, color);
    }

    /**
     * Rectangle arrondi plein, du haut (c1) vers le bas (c2) — la couleur de chaque rangée de
     * coin est interpolée selon sa hauteur.
     */
    public static void roundedGradient(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int c1, int c2) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int r = clampRadius(radius, width, height);
        if (r == 0) {
            graphics.fillGradient(x, y, x + width, y + height, c1, c2);
            return;
        }
        // The straight middle band uses the gradient colors at its own top and bottom edges, so it
        // joins the separately colored corner rows without a visible step.
        graphics.fillGradient(x, y + r, x + width, y + height - r, lerpColor(c1, c2, (float) r / height), lerpColor(c1, c2, (float) (height - r) / height));
        for (int row = 0; row < r; row++) {
            int in = inset(r, row);
            int topColor = lerpColor(c1, c2, (row + 0.5F) / height);
            int bottomColor = lerpColor(c1, c2, (height - row - 0.5F) / height);
            graphics.fill(x + in, y + row, x + width - in, y + row + 1, topColor);
            graphics.fill(x + in, y + height - 1 - row, x + width - in, y + height - row, bottomColor);
        }
    }

    /**
     * Cadre arrondi, trait 1 px — bords gauche/droit droits entre les coins, rangées de coin
     * calées sur les retraits intérieur et extérieur du coin.
     */
    public static void roundedBorder(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int color) {
        if (width <= 1 || height <= 1) {
            return;
        }
        int r = clampRadius(radius, width, height);
        // A radius of 0 or 1 leaves no room for a curved corner, so a plain outline is drawn.
        if (r <= 1) {
            graphics.outline(x, y, width, height, color);
            return;
        }
        graphics.fill(x, y + r, x + 1, y + height - r, color);
        graphics.fill(x + width - 1, y + r, x + width, y + height - r, color);
        int innerRadius = r - 1;
        for (int row = 0; row < r; row++) {
            int outer = inset(r, row);
            // Row 0 is the solid top edge (marked by −1); each later row runs from the outer curve
            // to the inner curve of radius r − 1, shifted by one pixel and one row to stay inside
            // the trait.
            int inner = row == 0 ? -1 : 1 + inset(innerRadius, row - 1);
            borderRow(graphics, x, y + row, width, outer, inner, color);
            borderRow(graphics, x, y + height - 1 - row, width, outer, inner, color);
        }
    }

    private static void borderRow(GuiGraphicsExtractor graphics, int x, int rowY, int width, int outer, int inner, int color) {
        if (inner < 0) {
            graphics.fill(x + outer, rowY, x + width - outer, rowY + 1, color);
            return;
        }
        // At least one pixel is filled per side, so steep parts of the curve leave no gaps.
        int end = Math.max(inner, outer + 1);
        graphics.fill(x + outer, rowY, x + end, rowY + 1, color);
        graphics.fill(x + width - end, rowY, x + width - outer, rowY + 1, color);
    }

    /** Panneau : fond sombre légèrement dégradé + cadre arrondi, au niveau alpha voulu. */
    public static void panel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int borderColor, float alpha) {
        // The fill sits one pixel inside the border, with a radius one smaller, so it follows the
        // border's inner curve.
        roundedGradient(graphics, x + 1, y + 1, width - 2, height - 2, radius - 1, fade(0xE81A1D26, alpha), fade(0xE80D0F14, alpha));
        roundedBorder(graphics, x, y, width, height, radius, fade(borderColor, alpha));
    }

    /**
     * Lueur douce autour d'un rectangle arrondi — couches de cadre de plus en plus grandes,
     * l'alpha décroissant en carré. strength ∈ [0,1].
     */
    public static void glow(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int rgb, float strength, int layers) {
        for (int i = 1; i <= layers; i++) {
            // Outer layers fade out: with 3 layers and strength 1, alphas are 0.75, 0.5, 0.25,
            // squared to 0.5625, 0.25 and 0.0625.
            float alpha = strength * (1F - (float) i / (layers + 1));
            roundedBorder(graphics, x - i, y - i, width + i * 2, height + i * 2, radius + i, rgba(rgb, alpha * alpha));
        }
    }

    /** Texte mis à l'échelle autour de son origine ; ignoré s'il est presque transparent. */
    public static void scaledText(GuiGraphicsExtractor graphics, Font font, Component text, float x, float y, float scale, int color, boolean shadow) {
        // Text with alpha below 4 is skipped because it would be essentially invisible.
        if ((color >>> 24) < 4) {
            return;
        }
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        graphics.text(font, text, 0, 0, color, shadow);
        graphics.pose().popMatrix();
    }

    /** Texte mis à l'échelle et centré horizontalement sur centerX. */
    public static void centeredScaledText(GuiGraphicsExtractor graphics, Font font, Component text, float centerX, float y, float scale, int color, boolean shadow) {
        float width = font.width(text) * scale;
        scaledText(graphics, font, text, centerX - width / 2F, y, scale, color, shadow);
    }

    /** Ligne de texte déjà découpée ; ignorée si sa couleur est presque transparente. */
    public static void line(GuiGraphicsExtractor graphics, Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        if ((color >>> 24) >= 4) {
            graphics.text(font, text, x, y, color, shadow);
        }
    }
}
