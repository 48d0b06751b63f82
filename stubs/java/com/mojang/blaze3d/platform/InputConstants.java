// Stand-in for Mojang's InputConstants: input kinds and key names (GLFW key codes, as the game hands them).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** Escape, the key that closes a screen. */
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    public enum Type {
        KEYBOARD
    }

    /** Display name of a key code: A-Z and 0-9 are their ASCII codes, then a few named keys. */
    public static String keyName(int code) {
        if (code >= 'A' && code <= 'Z' || code >= '0' && code <= '9') return String.valueOf((char) code);
        return switch (code) {
            case 32 -> "Space";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 259 -> "Backspace";
            default -> "Key " + code;
        };
    }
}
