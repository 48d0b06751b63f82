// Stand-in for Brigadier's StringReader: a cursor over a command line, used by argument parsers.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public boolean canRead() { return cursor < string.length(); }

    public char peek() { return string.charAt(cursor); }

    public void skip() { cursor++; }

    public String getRemaining() { return string.substring(cursor); }

    /** Reads up to the next space (or the end). */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }
}
