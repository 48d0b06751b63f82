// Stand-in for Minecraft's FluidState: the fluid in a block (here always a source).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(fluid); }

    @Override public String toString() { return "FluidState{" + fluid + "}"; }
}
