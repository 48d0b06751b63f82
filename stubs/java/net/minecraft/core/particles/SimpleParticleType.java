// Stand-in for Minecraft's SimpleParticleType: a particle kind without options.
package net.minecraft.core.particles;

public final class SimpleParticleType implements ParticleOptions {
    private final String id;

    public SimpleParticleType(String id) { this.id = id; }

    @Override public String toString() { return "minecraft:" + id; }
}
