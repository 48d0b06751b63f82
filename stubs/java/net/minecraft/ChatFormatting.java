// Stand-in for Minecraft's ChatFormatting: text colours and formats.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY('8', 0x555555),
    GRAY('7', 0xAAAAAA),
    GREEN('a', 0x55FF55),
    RED('c', 0xFF5555),
    GOLD('6', 0xFFAA00),
    WHITE('f', 0xFFFFFF),
    BOLD('l', null),
    STRIKETHROUGH('m', null),
    ITALIC('o', null),
    RESET('r', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** The RGB colour, or null for a format. */
    public Integer getColor() { return color; }

    @Override public String toString() { return "\u00a7" + code; }
}
