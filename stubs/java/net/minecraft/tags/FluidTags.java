// Stand-in for Minecraft's FluidTags: fluid tags (members added by Fluids).
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.<Fluid>of("water").add(net.minecraft.world.level.material.Fluids.WATER);
    public static final TagKey<Fluid> LAVA = TagKey.<Fluid>of("lava").add(net.minecraft.world.level.material.Fluids.LAVA);

}
