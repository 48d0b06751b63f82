// Stand-in for Minecraft's Fluid: a fluid kind.
package net.minecraft.world.level.material;

public class Fluid {
    private final String id;
    private final FluidState state;

    Fluid(String id) {
        this.id = id;
        this.state = new FluidState(this);
    }

    public FluidState defaultFluidState() { return state; }

    @Override public String toString() { return "minecraft:" + id; }
}
