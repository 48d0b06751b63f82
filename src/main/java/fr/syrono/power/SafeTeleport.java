package fr.syrono.power;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** Choix d'une destination praticable pour une téléportation. */
public final class SafeTeleport {
	/**
	 * The descent is tested in half-block steps, so the landing is always a multiple of 0.5 below
	 * feet.
	 */
	private static final double STEP = 0.5;

	private SafeTeleport() {
	}

	/**
	 * Position des pieds après descente jusqu'au premier appui sous {@code feet}, ou {@code null} si
	 * l'emprise du joueur est obstruée à l'endroit voulu, si la chute dépasse {@code maxDrop} ou le
	 * bas du monde, ou si l'appui est un bloc brûlant.
	 */
	@Nullable
	public static Vec3 landing(ServerPlayer player, Vec3 feet, double maxDrop) {
		ServerLevel level = player.level();
		// Moves the player's current box so its base sits at feet.
		AABB aabb = player.getBoundingBox().move(feet.x - player.getX(), feet.y - player.getY(),
				feet.z - player.getZ());
		// The requested spot must already be free. No search upward is done.
		if (!level.noCollision(player, aabb)) {
			return null;
		}
		double drop = 0;
		// Each pass tests the box lowered by one more step. The loop stops before the first step
		// that would collide.
		while (level.noCollision(player, aabb.move(0, -(drop + STEP), 0), true)) {
			drop += STEP;
			// Example: with maxDrop 3, six steps are allowed. The seventh step makes drop 3.5 and
			// the method returns null.
			if (drop > maxDrop || feet.y - drop < level.getMinY()) {
				return null;
			}
		}
		// Extends the box half a block below the landing so the supporting blocks are included in
		// the check.
		var landingBox = aabb.move(0, -drop, 0).expandTowards(0, -STEP, 0);
		if (level.getBlockStates(landingBox).anyMatch(NodeEvaluator::isBurningBlock)) {
			return null;
		}
		return feet.subtract(0, drop, 0);
	}

	/**
	 * Y de la surface d'appui d'un bloc (au-dessus de {@code pos.getY()} selon sa forme de
	 * collision).
	 */
	public static double topOf(ServerLevel level, BlockPos pos) {
		VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
		// A block with no collision counts as height 0. A bottom slab gives pos.getY() + 0.5.
		return pos.getY() + (shape.isEmpty() ? 0 : shape.max(Direction.Axis.Y));
	}

	/** Téléporte dans la dimension courante en conservant la rotation, puis remet la chute à zéro. */
	public static void teleport(ServerPlayer player, Vec3 destination) {
		player.teleportTo(player.level(), destination.x, destination.y, destination.z, Relative.ROTATION,
				0, 0, false);
		// Resetting the fall distance prevents a fall before the teleport from causing damage on
		// arrival.
		player.resetFallDistance();
	}
}
