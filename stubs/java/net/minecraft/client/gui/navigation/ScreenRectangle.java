// Stand-in for Minecraft's ScreenRectangle: an axis-aligned rectangle in GUI pixels.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int x, int y, int width, int height) {
    public ScreenRectangle intersection(ScreenRectangle other) {
        int x0 = Math.max(x, other.x);
        int y0 = Math.max(y, other.y);
        int x1 = Math.min(x + width, other.x + other.width);
        int y1 = Math.min(y + height, other.y + other.height);
        // No overlap gives zero size here; the game returns null.
        return new ScreenRectangle(x0, y0, Math.max(0, x1 - x0), Math.max(0, y1 - y0));
    }

    public boolean contains(double px, double py) { return px >= x && px < x + width && py >= y && py < y + height; }
}
