package fr.syrono.client.gui;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Floating tooltip drawn next to a hovered element. The bubble is laid out in three blocks:
 * <ol>
 *   <li>Header lines.</li>
 *   <li>Description section, wrapped and separated by an accent-coloured rule.</li>
 *   <li>Footer lines.</li>
 * </ol>
 * Header and footer entries are expressed as {@link Line}s; icons are optional per line.
 */
public final class DetailsBubble {

    /** Wrap width of the description text. */
    public static final int TEXT_WIDTH = 168;

    private DetailsBubble() {
    }

    /** One line inside the tooltip. Icons, when present, are drawn to the left of the text. */
    public record Line(Component text, @Nullable ItemStack icon) {
        /** Text-only line. */
        public static Line of(Component text) {
            return new Line(text, null);
        }

        int height() {
            // A line with an icon is 18 pixels tall to fit the item sprite, and a text-only line
            // is 10; drawLine advances by the same amounts, so both must change together.
            return icon == null || icon.isEmpty() ? 10 : 18;
        }

        int width(Font font) {
            // Adds 20 pixels for the icon column, which matches the text offset of x + 20 used in
            // drawLine.
            return font.width(text) + (icon == null || icon.isEmpty() ? 0 : 20);
        }
    }

    /**
     * Draws a tooltip near {@code (anchorLeft, anchorTop)}: the bubble prefers to open to the
     * right of {@code anchorRight}, but flips horizontally when it would run off the screen. Both
     * positions are clamped to the viewport. Pass empty lists / a null description for blocks that
     * are not relevant in the current context.
     */
    public static void draw(
        GuiGraphicsExtractor graphics,
        Font font,
        int accentRgb,
        List<Line> header,
        @Nullable Component description,
        List<Line> footer,
        int anchorLeft,
        int anchorTop,
        int anchorRight,
        int screenWidth,
        int screenHeight
    ) {
        // A null description yields no lines, which also removes the rule and the spacing before
        // it further down.
        List<FormattedCharSequence> descriptionLines =
            description == null ? List.of() : font.split(description, TEXT_WIDTH);

        int contentWidth = 0;
        // Starts with the 8-pixel top padding; textY in the drawing code also starts at y + 8.
        int contentHeight = 8;
        for (Line line : header) {
            contentWidth = Math.max(contentWidth, line.width(font));
            contentHeight += line.height();
        }
        for (FormattedCharSequence line : descriptionLines) {
            contentWidth = Math.max(contentWidth, font.width(line));
        }
        for (Line line : footer) {
            contentWidth = Math.max(contentWidth, line.width(font));
            contentHeight += line.height();
        }
        // With a description this adds 5 for the rule, 3 of slack and 10 per wrapped line. For
        // example, three lines add 8 + 30 = 38, and with no description it adds 4 instead.
        contentHeight += descriptionLines.isEmpty() ? 4 : 8 + descriptionLines.size() * 10;
        // The footer gap is 4 pixels when drawing; the extra 2 or 6 leaves room for the bottom
        // padding.
        contentHeight += footer.isEmpty() ? 2 : 6;

        // Adds 8 pixels of horizontal padding on each side, matching the x + 8 text origin.
        int panelW = contentWidth + 16;
        int panelH = contentHeight;

        int x = anchorRight + 8;
        // Flips to the left of anchorLeft when opening to the right would pass the 4-pixel screen
        // margin.
        if (x + panelW > screenWidth - 4) {
            x = anchorLeft - 8 - panelW;
        }
        // The clamp runs after the flip, so a bubble wider than both sides still stays on screen,
        // and the left margin wins when the screen is narrower than the panel.
        x = Math.max(4, Math.min(x, screenWidth - 4 - panelW));
        // The bubble opens 6 pixels above the anchor but is pushed up when it would overflow the
        // bottom edge.
        int y = Math.max(4, Math.min(anchorTop - 6, screenHeight - 4 - panelH));

        UiDraw.glow(graphics, x, y, panelW, panelH, 7, accentRgb, 0.45f, 3);
        UiDraw.panel(graphics, x, y, panelW, panelH, 7, 0xFF000000 | accentRgb, 1f);

        int textY = y + 8;
        for (Line line : header) {
            textY = drawLine(graphics, font, line, x + 8, textY);
        }
        if (!descriptionLines.isEmpty()) {
            graphics.fill(x + 8, textY + 1, x + panelW - 8, textY + 2, UiDraw.rgba(accentRgb, 0.35f));
            textY += 5;
            for (FormattedCharSequence line : descriptionLines) {
                graphics.text(font, line, x + 8, textY, 0xFFE4E4EA, false);
                textY += 10;
            }
        }
        // This 4-pixel gap is added even when the footer is empty, so the height accounting must
        // keep including a gap for that case.
        textY += 4;
        for (Line line : footer) {
            textY = drawLine(graphics, font, line, x + 8, textY);
        }
    }

    private static int drawLine(GuiGraphicsExtractor graphics, Font font, Line line, int x, int y) {
        if (line.icon() != null && !line.icon().isEmpty()) {
            graphics.item(line.icon(), x - 1, y);
            graphics.text(font, line.text(), x + 20, y + 4, 0xFFFFFFFF, true);
            return y + 18;
        }
        graphics.text(font, line.text(), x, y, 0xFFFFFFFF, true);
        return y + 10;
    }
}
