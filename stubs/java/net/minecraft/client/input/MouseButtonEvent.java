// Stand-in for Minecraft's MouseButtonEvent: a mouse click at GUI coordinates (button 1 = left, as the mod tests).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
