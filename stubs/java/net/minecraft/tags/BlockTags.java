// Stand-in for Minecraft's BlockTags: block tags with their member blocks.
package net.minecraft.tags;

import net.minecraft.world.level.block.*;

/**
 * Members are fixed here, whereas in the game data packs fill tags.
 */
public final class BlockTags {
    public static final TagKey<Block> LOGS = TagKey.<Block>of("logs").add(Blocks.OAK_LOG);
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.<Block>of("mineable/pickaxe").add(Blocks.STONE)
            .add(Blocks.COBBLESTONE).add(Blocks.IRON_ORE).add(Blocks.MAGMA_BLOCK);
    public static final TagKey<Block> FIRE = TagKey.<Block>of("fire").add(Blocks.FIRE);
    public static final TagKey<Block> CLIMBABLE = TagKey.<Block>of("climbable").add(Blocks.LADDER);

}
