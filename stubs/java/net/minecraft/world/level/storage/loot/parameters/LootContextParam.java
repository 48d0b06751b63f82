// Stand-in for Minecraft's loot context key: names one value of a loot context.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParam<T> {
    private final String name;

    LootContextParam(String name) { this.name = name; }

    @Override public String toString() { return "minecraft:" + name; }
}
