// Stand-in for Minecraft's Consumable: the CONSUMABLE component.
package net.minecraft.world.item.component;

/**
 * Unlike Minecraft's, this holds no consume time, animation, sound or effects.
 */
public record Consumable() {
}
