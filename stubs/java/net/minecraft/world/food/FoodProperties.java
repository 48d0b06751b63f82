// Stand-in for Minecraft's FoodProperties: the FOOD component (nutrition, saturation).
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {
}
