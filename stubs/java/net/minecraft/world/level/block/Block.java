// Stand-in for Minecraft's Block: a block kind (hardness, shapes, fluid, drops).
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final Identifier id;
    private final float hardness;
    private final VoxelShape collision;
    private VoxelShape outline;
    private Fluid fluid = Fluids.EMPTY;
    private boolean requiresTool;
    private String drop;
    private final BlockState defaultState;

    public Block(String path, float hardness, VoxelShape collision) {
        this.id = Identifier.fromNamespaceAndPath("minecraft", path);
        this.hardness = hardness;
        this.collision = collision;
        this.outline = collision;
        this.drop = path;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        addDefaultProperties(values);
        this.defaultState = new BlockState(this, values);
    }

    /** Subclasses put their properties with default values. */
    protected void addDefaultProperties(Map<Property<?>, Comparable<?>> values) {}

    // stand-in builders used by Blocks
    Block fluid(Fluid f) { fluid = f; drop = ""; return this; }
    Block needsTool() { requiresTool = true; return this; }
    Block drops(String itemPath) { drop = itemPath; return this; }
    Block outline(VoxelShape shape) { outline = shape; return this; }

    public Identifier id() { return id; }
    public BlockState defaultBlockState() { return defaultState; }
    public boolean isAir() { return this == Blocks.AIR; }
    public float hardness() { return hardness; }
    public VoxelShape collisionShape() { return collision; }
    public VoxelShape outlineShape() { return outline; }
    public Fluid fluid() { return fluid; }

    /** What breaking it drops with this tool (a mutable list). */
    public List<ItemStack> getDrops(BlockState state, ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        // Drops come from one fixed item id rather than a loot table as in Minecraft: none when
        // the id is empty or a needed tool is wrong, else exactly one item.
        if (drop.isEmpty() || requiresTool && !tool.isCorrectToolForDrops(state)) return drops;
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", drop));
        if (item != Items.AIR) drops.add(new ItemStack(item));
        return drops;
    }

    @Override public String toString() { return "Block{" + id + "}"; }
}
