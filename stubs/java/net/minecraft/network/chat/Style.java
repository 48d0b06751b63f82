// Stand-in for Minecraft's Style: colour and bold/italic/strikethrough of a text component.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** Immutable; a null field means "inherit from the parent component". */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean strikethrough;

    private Style(Integer color, Boolean bold, Boolean italic, Boolean strikethrough) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.strikethrough = strikethrough;
    }

    /** The RGB colour, or null when none is set. */
    public Integer getColor() { return color; }

    public boolean isBold() { return bold == Boolean.TRUE; }

    public boolean isItalic() { return italic == Boolean.TRUE; }

    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }

    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic, strikethrough); }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case RESET -> EMPTY;
            case BOLD -> new Style(color, true, italic, strikethrough);
            case ITALIC -> new Style(color, bold, true, strikethrough);
            case STRIKETHROUGH -> new Style(color, bold, italic, true);
            default -> withColor(format.getColor());
        };
    }

    /** This style with the unset fields taken from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, strikethrough != null ? strikethrough : parent.strikethrough);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(strikethrough, s.strikethrough);
    }

    @Override public int hashCode() { return Objects.hash(color, bold, italic, strikethrough); }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? null : String.format("#%06X", color)) + ", bold=" + bold
                + ", italic=" + italic + ", strikethrough=" + strikethrough + "}";
    }
}
