// Stand-in for Minecraft's BlockTags: block tags with their member blocks.
package net.minecraft.tags;

import net.minecraft.world.level.block.*;

public final class BlockTags {
    public static final TagKey<Block> LOGS = TagKey.<Block>of("logs").add(Blocks.OAK_LOG).add(Blocks.BIRCH_LOG);
    public static final TagKey<Block> LEAVES = TagKey.<Block>of("leaves").add(Blocks.OAK_LEAVES);
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.<Block>of("mineable/pickaxe").add(Blocks.STONE)
            .add(Blocks.COBBLESTONE).add(Blocks.IRON_ORE).add(Blocks.OBSIDIAN).add(Blocks.MAGMA_BLOCK);
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.<Block>of("mineable/axe").add(Blocks.OAK_LOG)
            .add(Blocks.BIRCH_LOG).add(Blocks.OAK_PLANKS).add(Blocks.LADDER);
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.<Block>of("mineable/shovel").add(Blocks.DIRT)
            .add(Blocks.GRASS_BLOCK).add(Blocks.SAND);
    public static final TagKey<Block> FIRE = TagKey.<Block>of("fire").add(Blocks.FIRE);
    public static final TagKey<Block> CLIMBABLE = TagKey.<Block>of("climbable").add(Blocks.LADDER);

}
