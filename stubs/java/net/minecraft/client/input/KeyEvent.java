// Stand-in for Minecraft's KeyEvent: a key press (key code as the console gives it).
package net.minecraft.client.input;

/**
 * Carries only the key code, with no scancode or modifiers, unlike Minecraft.
 */
public record KeyEvent(int key) {
}
