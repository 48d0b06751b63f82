// Stand-in for Minecraft's LeavesBlock: leaves, persistent when placed by a player.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.Shapes;

public class LeavesBlock extends Block {
    public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");

    public LeavesBlock(String path) {
        super(path, 0.2F, Shapes.block());
        drops("");
    }

    /**
     * Only PERSISTENT; Minecraft leaves also have distance, waterlogged.
     */
    @Override
    protected void addDefaultProperties(Map<Property<?>, Comparable<?>> values) { values.put(PERSISTENT, false); }
}
