// Stand-in for Fabric API's PlayerBlockBreakEvents: after a player broke a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerBlockBreakEvents {
    public static final Event<After> AFTER = EventFactory.create(ls -> (w, p, pos, s, be) -> ls.forEach(l -> l.afterBlockBreak(w, p, pos, s, be)));

    public interface After {
        /**
         * Fabric API types the last parameter as a nullable BlockEntity; this stub takes Object.
         */
        void afterBlockBreak(Level level, Player player, BlockPos pos, BlockState state, Object blockEntity);
    }
}
