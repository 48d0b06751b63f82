// Stand-in for Minecraft's Fluids: empty, water and lava.
package net.minecraft.world.level.material;

/**
 * No flowing variants here, unlike Minecraft's FLOWING_WATER and FLOWING_LAVA.
 */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid LAVA = new Fluid("lava");

}
