/*
 * When a holder who is not sneaking and has no felling queued breaks a log, it searches upward for
 * connected blocks of the same type and rejects the result if too few natural leaves touch it.
 * Otherwise it queues the positions for that player. On each of that player's ticks it destroys up
 * to LOGS_PER_TICK queued positions, dropping their items. This goes on until the queue empties,
 * the player is in another level or the power is removed.
 */
package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Breaking a log (while not sneaking) fells the connected logs of the same
 * wood above it, provided enough natural (non-persistent) leaves touch them.
 * The walk also follows diagonal neighbours one block up, is capped at
 * MAX_LOGS logs and MAX_HORIZONTAL_RADIUS blocks horizontally, and the logs
 * are broken a few per tick. */
public class LumberjackPower extends Power {
    public static final int MAX_LOGS = 256;
    public static final int LOGS_PER_TICK = 6;
    public static final int MIN_NATURAL_LEAVES = 3;
    public static final int MAX_HORIZONTAL_RADIUS = 8;

    /**
     * The level is stored so the queue can be dropped if the player is no longer in it.
     */
    private record Felling(ServerLevel level, Deque<BlockPos> logs) {}

    /**
     * Holds at most one felling per player. Further log breaks are ignored while one is queued, so
     * the breaks done by onTick cannot start a second search.
     */
    private final Map<UUID, Felling> felling = new HashMap<>();

    public LumberjackPower() {
        super("lumberjack", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override
    public void onBlockBroken(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        if (!state.is(BlockTags.LOGS) || player.isShiftKeyDown() || felling.containsKey(player.getUUID())) return;
        List<BlockPos> tree = findTree(level, pos, state.getBlock());
        // An empty result means no tree was recognised, and nothing is queued.
        if (!tree.isEmpty()) felling.put(player.getUUID(), new Felling(level, new ArrayDeque<>(tree)));
    }

    @Override
    public void onTick(ServerPlayer player) {
        Felling current = felling.get(player.getUUID());
        if (current == null) return;
        if (current.level() != player.level()) {
            felling.remove(player.getUUID());
            return;
        }
        // A 20-log tree at 6 per tick is felled over 4 ticks: 6, 6, 6, then 2.
        for (int i = 0; i < LOGS_PER_TICK && !current.logs().isEmpty(); i++) {
            BlockPos log = current.logs().poll();
            // Skip positions that are no longer logs.
            if (current.level().getBlockState(log).is(BlockTags.LOGS)) current.level().destroyBlock(log, true, player);
        }
        // Clearing the entry lets the player's next log break start a new felling.
        if (current.logs().isEmpty()) felling.remove(player.getUUID());
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        felling.remove(player.getUUID());
    }

    /**
     * Breadth-first search from the broken log. The origin is marked visited but never added to
     * the result, because it is already being broken.
     */
    private static List<BlockPos> findTree(ServerLevel level, BlockPos origin, Block wood) {
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> toVisit = new ArrayDeque<>();
        List<BlockPos> logs = new ArrayList<>();
        Set<BlockPos> leaves = new HashSet<>();
        visited.add(origin);
        toVisit.add(origin);
        // The cap is checked only before each position is taken from the queue. One position can
        // add up to 17 logs, so the list may end a little above MAX_LOGS.
        while (!toVisit.isEmpty() && logs.size() < MAX_LOGS) {
            BlockPos current = toVisit.poll();
            for (int dx = -1; dx <= 1; dx++) {
                // dy is only 0 or 1, so each step looks at the same layer and the layer above.
                // That gives 17 new neighbours, since the zero offset is the current block.
                for (int dy = 0; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = current.offset(dx, dy, dz);
                        // Never walk below the broken log.
                        if (next.getY() < origin.getY()) continue;
                        // Positions outside the radius or of another block are also marked
                        // visited, so they are never checked twice.
                        if (!visited.add(next)) continue;
                        // With an origin at x = 100, only x from 92 to 108 is accepted, and the
                        // same applies to z.
                        if (Math.abs(next.getX() - origin.getX()) > MAX_HORIZONTAL_RADIUS
                                || Math.abs(next.getZ() - origin.getZ()) > MAX_HORIZONTAL_RADIUS) continue;
                        // is(wood) matches the exact block of the broken log, so other log blocks,
                        // such as another wood type, are not followed.
                        if (level.getBlockState(next).is(wood)) {
                            logs.add(next);
                            toVisit.add(next);
                            // leaves is a set, so a leaf touching several logs counts once toward
                            // MIN_NATURAL_LEAVES.
                            countNaturalLeaves(level, next, leaves);
                        }
                    }
                }
            }
        }
        // Logs without enough natural leaves are not treated as a tree.
        if (leaves.size() < MIN_NATURAL_LEAVES) return List.of();
        // Bottom-up, nearest to the broken log first.
        logs.sort(Comparator.comparingInt(BlockPos::getY).thenComparingDouble(pos -> pos.distSqr(origin)));
        return logs;
    }

    /**
     * Checks the six face neighbours. A leaf counts only if it has the PERSISTENT property and it
     * is false; leaves placed by a player are persistent and are not counted.
     */
    private static void countNaturalLeaves(ServerLevel level, BlockPos log, Set<BlockPos> leaves) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = log.relative(direction);
            BlockState state = level.getBlockState(neighbor);
            if (state.getBlock() instanceof LeavesBlock && state.hasProperty(LeavesBlock.PERSISTENT)
                    && !state.getValue(LeavesBlock.PERSISTENT)) leaves.add(neighbor);
        }
    }
}
