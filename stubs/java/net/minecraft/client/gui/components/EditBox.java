// Stand-in for Minecraft's EditBox: a one-line text field (typed into while focused).
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.function.Consumer;
import net.minecraft.client.gui.*;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox {
    private final Font font;
    private int x;
    private int y;
    private final int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder = s -> { };
    public boolean visible = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value.substring(0, maxLength));
    }

    /** Sets the text (cut to the max length) and tells the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setX(int x) { this.x = x; }

    public void setY(int y) { this.y = y; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Typed characters are appended. */
    public void charTyped(char c) {
        // Input always goes at the end here; the game's EditBox inserts at its cursor and rejects
        // the section sign.
        if (c >= ' ' && value.length() < maxLength) setValue(value + c);
    }

    /** Backspace removes the last character. */
    public boolean keyPressed(KeyEvent event) {
        // Only backspace is handled here; the game also handles delete, cursor, selection and
        // clipboard keys.
        if (event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        graphics.fill(x, y, x + width, y + height, 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        graphics.text(font, Component.literal(font.plainSubstrByWidth(value, width - 8)), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
