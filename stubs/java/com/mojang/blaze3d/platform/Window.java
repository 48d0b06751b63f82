// Stand-in for Mojang's Window: the game window's pixel size and GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getGuiScale() { return guiScale; }

    /**
     * Truncates here; Minecraft's Window rounds up.
     */
    public int getGuiScaledWidth() { return width / guiScale; }

    public int getGuiScaledHeight() { return height / guiScale; }
}
