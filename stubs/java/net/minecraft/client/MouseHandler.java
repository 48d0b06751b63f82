// Stand-in for Minecraft's MouseHandler: mouse motion turns the player (or moves the screen cursor); window to GUI scaling.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;


public class MouseHandler {
    private final Minecraft minecraft;
    /** Window pixels of motion not yet applied to the player. */
    private double accumulatedDX;
    private double accumulatedDY;
    /** Cursor position in GUI pixels (used by screens). */
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public static double getScaledXPos(Window window, double x) {
        return x * window.getGuiScaledWidth() / window.getWidth();
    }

    public static double getScaledYPos(Window window, double y) {
        return y * window.getGuiScaledHeight() / window.getHeight();
    }

    /** Mouse motion in window pixels: moves the cursor over a screen, else turns the player. */
    public void onMove(double dx, double dy) {
        if (minecraft.gui.screen() != null) {
            setPosition(xpos + getScaledXPos(minecraft.getWindow(), dx), ypos + getScaledYPos(minecraft.getWindow(), dy));
            return;
        }
        accumulatedDX += dx;
        accumulatedDY += dy;
        turnPlayer(0);
    }

    /**
     * Unlike Minecraft, motion reaches the player unscaled, with no sensitivity or smoothing, and
     * movementTime is ignored.
     */
    private void turnPlayer(double movementTime) {
        double dx = accumulatedDX;
        double dy = accumulatedDY;
        accumulatedDX = 0;
        accumulatedDY = 0;
        if (minecraft.player != null) minecraft.player.turn(dx, dy);
    }

    public void setPosition(double x, double y) {
        xpos = Math.max(0, Math.min(x, minecraft.getWindow().getGuiScaledWidth() - 1));
        ypos = Math.max(0, Math.min(y, minecraft.getWindow().getGuiScaledHeight() - 1));
    }

    public double xpos() { return xpos; }

    public double ypos() { return ypos; }
}
