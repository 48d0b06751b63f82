// Stand-in for Mojang's InputConstants: input kinds and key names (codes as the mod uses them: USB HID usage ids).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** Escape, the key that closes a screen. */
    public static final int KEY_ESCAPE = 41;
    public static final int KEY_BACKSPACE = 42;

    public enum Type {
        KEYBOARD
    }

    /** Display name of a key code: A-Z are 4..29, 1-9 and 0 are 30..39, then a few named keys. */
    public static String keyName(int code) {
        if (code >= 4 && code <= 29) return String.valueOf((char) ('A' + code - 4));
        if (code >= 30 && code <= 39) return String.valueOf((code - 29) % 10);
        return switch (code) {
            case 40 -> "Enter";
            case 41 -> "Escape";
            case 42 -> "Backspace";
            case 43 -> "Tab";
            case 44 -> "Space";
            default -> "Key " + code;
        };
    }
}
