// Stand-in for Minecraft's MobEffect: a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final String id;

    public MobEffect(String id) { this.id = id; }

    @Override public String toString() { return "minecraft:" + id; }
}
