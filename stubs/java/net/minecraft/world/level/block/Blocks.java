// Stand-in for Minecraft's Blocks: the blocks the world and the jobs use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

public final class Blocks {
    public static final Block AIR = reg(new Block("air", 0, Shapes.empty()).drops(""));
    public static final Block STONE = reg(new Block("stone", 1.5F, Shapes.block()).needsTool().drops("cobblestone"));
    public static final Block COBBLESTONE = reg(new Block("cobblestone", 2, Shapes.block()).needsTool());
    public static final Block SAND = reg(new Block("sand", 0.5F, Shapes.block()));
    public static final Block OAK_LOG = reg(new Block("oak_log", 2, Shapes.block()));
    public static final Block OAK_LEAVES = reg(new LeavesBlock("oak_leaves"));
    public static final Block IRON_ORE = reg(new Block("iron_ore", 3, Shapes.block()).needsTool().drops("raw_iron"));
    public static final Block BEDROCK = reg(new Block("bedrock", -1, Shapes.block()).drops(""));
    public static final Block MAGMA_BLOCK = reg(new Block("magma_block", 0.5F, Shapes.block()).needsTool());
    public static final Block WATER = reg(new Block("water", 100, Shapes.empty()).fluid(Fluids.WATER));
    public static final Block LAVA = reg(new Block("lava", 100, Shapes.empty()).fluid(Fluids.LAVA));
    public static final Block FIRE = reg(new Block("fire", 0, Shapes.empty()).outline(Shapes.box(0, 0, 0, 1, 0.0625, 1)).drops(""));
    /**
     * Here the ladder has no collision and one fixed outline with no facing; in Minecraft a
     * ladder's thin box also collides and turns with its facing.
     */
    public static final Block LADDER = reg(new Block("ladder", 0.4F, Shapes.empty()).outline(Shapes.box(0, 0, 0.8125, 1, 1, 1)));
    public static final Block CAKE = reg(new CakeBlock());

    private static Block reg(Block block) { return BuiltInRegistries.BLOCK.register(block.id(), block); }

    /** Stand-in internal: loads the constants into BuiltInRegistries.BLOCK. */
    public static void bootstrap() {}
}
