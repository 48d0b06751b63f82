package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Drill : casser un bloc avec le bon outil (sans s'accroupir) casse aussi le carre de 3x3
 * autour de lui, perpendiculaire a l'axe du regard. Seuls les blocs pour lesquels l'outil est
 * le bon sont casses, jamais les blocs incassables.
 */
public class DrillPower extends Power {

    /** Rayon du carre autour du bloc casse : 1 donne 3x3. */
    public static final int RADIUS = 1;

    /** Joueurs dont le forage est en cours : les blocs qu'il casse ne relancent pas de forage. */
    private final Set<UUID> drilling = new HashSet<>();

    public DrillPower() {
        super("drill", PowerRarity.RARE, PowerType.PASSIVE);
    }

    @Override
    public void onBlockBroken(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        ItemStack tool = player.getMainHandItem();
        // The blocks broken below call this method again. Without the drilling check, each of them
        // would start its own square and the drill would spread.
        if (player.isShiftKeyDown() || !tool.isCorrectToolForDrops(state) || drilling.contains(player.getUUID())) {
            return;
        }
        // The axis is chosen once, from the look at the first break.
        Direction.Axis axis = lookAxis(player.getLookAngle());
        drilling.add(player.getUUID());
        try {
            // With RADIUS 1, a and b run from -1 to 1: 9 positions, minus the centre already
            // broken, gives 8 more blocks.
            for (int a = -RADIUS; a <= RADIUS; a++) {
                for (int b = -RADIUS; b <= RADIUS; b++) {
                    if (a == 0 && b == 0) {
                        continue;
                    }
                    // The square lies across the look axis: looking down gives a floor square,
                    // looking north a wall square.
                    BlockPos target = switch (axis) {
                        // Looking along X, the square spans Y and Z.
                        case X -> pos.offset(0, a, b);
                        // Looking along Y, the square spans X and Z.
                        case Y -> pos.offset(a, 0, b);
                        // Looking along Z, the square spans X and Y.
                        case Z -> pos.offset(a, b, 0);
                    };
                    BlockState other = level.getBlockState(target);
                    // A destroy speed below 0 marks unbreakable blocks such as bedrock. The tool
                    // is read again each time, since it may break on the way.
                    if (other.getDestroySpeed(level, target) >= 0
                            && player.getMainHandItem().isCorrectToolForDrops(other)) {
                        // Broken as the player would: tool wear, drops and the break events.
                        player.gameMode.destroyBlock(target);
                    }
                }
            }
        } finally {
            // Removed in finally, so an exception partway through never leaves the player marked.
            // A marked player would never drill again.
            drilling.remove(player.getUUID());
        }
    }

    /** Axe dominant du regard. */
    private static Direction.Axis lookAxis(Vec3 look) {
        double x = Math.abs(look.x);
        double y = Math.abs(look.y);
        double z = Math.abs(look.z);
        // Ties go to Y first, then X over Z. A look of (0.6, -0.6, 0.5) gives Y.
        if (y >= x && y >= z) {
            return Direction.Axis.Y;
        }
        return x >= z ? Direction.Axis.X : Direction.Axis.Z;
    }
}
