// Stand-in for Minecraft's Font: fixed glyph advances (most 6 px, narrow ones less, bold +1), word wrap.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Horizontal advance of one glyph in GUI pixels. */
    public static int advance(int c, boolean bold) {
        // Advances are fixed per character here, unlike the game's Font, which reads them from its
        // loaded glyph providers.
        int w;
        if ("il!|.,:;'".indexOf(c) >= 0) {
            w = 2;
        } else if ("It[] `".indexOf(c) >= 0) {
            w = 4;
        } else if ("fk\"()*<>{}".indexOf(c) >= 0) {
            w = 5;
        } else {
            w = 6;
        }
        return bold ? w + 1 : w;
    }

    /**
     * Every char counts here, section-sign formatting codes included, which the game's Font skips
     * when measuring.
     */
    public int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += advance(text.charAt(i), false);
        return w;
    }

    public int width(Component text) {
        int[] w = {0};
        text.visit(Style.EMPTY, (style, piece) -> w[0] += styledWidth(style, piece));
        return w[0];
    }

    public int width(FormattedCharSequence text) {
        int[] w = {0};
        text.visit((style, piece) -> w[0] += styledWidth(style, piece));
        return w[0];
    }

    private static int styledWidth(Style style, String piece) {
        int w = 0;
        for (int i = 0; i < piece.length(); i++) w += advance(piece.charAt(i), style.isBold());
        return w;
    }

    /** The longest prefix that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += advance(text.charAt(i), false);
            if (w > maxWidth) return text.substring(0, i);
        }
        return text;
    }

    /** Word-wraps the text into lines no wider than maxWidth (a word longer than a line is cut); '\n' breaks a line. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Style> styles = new ArrayList<>();
        StringBuilder chars = new StringBuilder();
        text.visit(Style.EMPTY, (style, piece) -> {
            for (int i = 0; i < piece.length(); i++) styles.add(style);
            chars.append(piece);
        });
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        int width = 0;
        int lastSpace = -1;
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            if (c == '\n') {
                lines.add(slice(chars, styles, start, i));
                start = i + 1;
                width = 0;
                lastSpace = -1;
                continue;
            }
            width += advance(c, styles.get(i).isBold());
            if (c == ' ') lastSpace = i;
            if (width > maxWidth && i > start) {
                int end = lastSpace > start ? lastSpace : i;
                lines.add(slice(chars, styles, start, end));
                start = lastSpace > start ? lastSpace + 1 : i;
                lastSpace = -1;
                width = 0;
                for (int j = start; j <= i; j++) width += advance(chars.charAt(j), styles.get(j).isBold());
            }
        }
        lines.add(slice(chars, styles, start, chars.length()));
        return lines;
    }

    private static FormattedCharSequence slice(CharSequence chars, List<Style> styles, int from, int to) {
        List<Style> runStyles = new ArrayList<>();
        List<String> runs = new ArrayList<>();
        int i = from;
        while (i < to) {
            int j = i;
            while (j < to && styles.get(j).equals(styles.get(i))) j++;
            runStyles.add(styles.get(i));
            runs.add(chars.subSequence(i, j).toString());
            i = j;
        }
        return sink -> {
            for (int k = 0; k < runs.size(); k++) sink.accept(runStyles.get(k), runs.get(k));
        };
    }
}
