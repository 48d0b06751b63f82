// Stand-in for Minecraft's KeyMapping: a named key binding whose state the console sets.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.*;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** The game's and the registered mods' mappings by translation key, in registration order. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private boolean down;
    private int clickCount;

    /**
     * Unlike Minecraft, the constructor neither adds the mapping to ALL nor keeps the category.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
    }

    public String getName() { return name; }

    public int getKey() { return key; }

    public boolean isDown() { return down; }

    /** Press (counts a click on the up-to-down edge) or release. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() { return Component.literal(InputConstants.keyName(key)); }

    public boolean matches(KeyEvent event) { return type == InputConstants.Type.KEYBOARD && event.key() == key; }

    /** Presses and releases every keyboard mapping bound to a code (console `press`). */
    public static void tapAll(int code) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.type == InputConstants.Type.KEYBOARD && mapping.key == code) mapping.clickCount++;
        }
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
