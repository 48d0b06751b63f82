// Stand-in for Minecraft's Consumable: the CONSUMABLE component (how long using it takes).
package net.minecraft.world.item.component;

public record Consumable(float consumeSeconds) {
}
