// Stand-in for Minecraft's ServerPlayerGameMode: a player's block breaking on the server.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Breaks the block as the player: drops (loot with the player) unless creative, then PlayerBlockBreakEvents.AFTER. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !level.destroyBlock(pos, !player.isCreative(), player)) return false;
        // The block entity is always null here; Minecraft passes the broken block's own.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, null);
        return true;
    }
}
