// Stand-in for Minecraft's CakeBlock: a placed cake eaten a slice (bite) at a time.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.Shapes;

public class CakeBlock extends Block {
    public static final IntegerProperty BITES = IntegerProperty.create("bites", 0, 6);

    public CakeBlock() {
        super("cake", 0.5F, Shapes.box(0.0625, 0, 0.0625, 0.9375, 0.5, 0.9375));
        drops("");
    }

    @Override protected void addDefaultProperties(Map<Property<?>, Comparable<?>> values) { values.put(BITES, 0); }

    /** Eats one slice (2 food, 0.1 saturation); the last slice removes the cake. PASS when the player is full. */
    public static InteractionResult eat(LevelAccessor level, BlockPos pos, BlockState state, Player player) {
        if (!player.getFoodData().needsFood() && !player.isCreative()) return InteractionResult.PASS;
        // Unlike Minecraft, no cake-slice statistic is awarded and no game event is sent here.
        player.getFoodData().eat(2, 0.1F);
        int bites = state.getValue(BITES);
        if (bites < 6) {
            level.setBlock(pos, state.setValue(BITES, bites + 1), 3);
        } else {
            level.removeBlock(pos, false);
        }
        return InteractionResult.SUCCESS;
    }
}
