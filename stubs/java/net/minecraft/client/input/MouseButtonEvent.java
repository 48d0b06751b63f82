// Stand-in for Minecraft's MouseButtonEvent: a mouse click at GUI coordinates (GLFW buttons: 0 left, 1 right).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
