// Stand-in for Minecraft's ParticleOptions: what a particle effect looks like.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
