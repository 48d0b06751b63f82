package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;
import fr.syrono.power.SafeTeleport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Teleport : teleporte le joueur vers le bloc vise, a {@link #RANGE} blocs au plus.
 *
 * <p>Si l'on vise le cote d'un bloc, on essaie d'abord d'atterrir dessus ; sinon on se place
 * contre la face visee, en reculant le long du regard jusqu'a trouver une position sure.
 * Les liquides arretent la visee, sauf si le joueur est sous l'eau ou a les yeux dans la lave.
 * L'atterrissage passe par {@link SafeTeleport}.
 */
public class TeleportPower extends Power {

    /** Cooldown de la competence, en secondes. */
    public static final int COOLDOWN_SECONDS = 8;

    /** Portee maximale de la teleportation, en blocs. */
    public static final double RANGE = 30.0D;

    /** Chute maximale tolerable a l'atterrissage, en blocs. */
    public static final double MAX_DROP = 32.0D;

    /** Pas du recul le long du regard quand la position visee n'est pas sure, en blocs. */
    private static final double BACK_STEP = 1.0D;

    /** Ecart entre la surface touchee et le joueur teleporte, en blocs. */
    private static final double GAP = 0.01D;

    public TeleportPower() {
        // Cooldown in ticks: 8 s times 20 is 160.
        super("teleport", PowerRarity.EPIC, PowerType.ACTIVE, COOLDOWN_SECONDS * 20);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        ServerLevel level = player.level();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // Underwater or with eyes in lava the ray ignores fluids; otherwise the first fluid
        // surface stops it.
        ClipContext.Fluid fluids = player.isUnderWater() || player.isEyeInFluid(FluidTags.LAVA)
                ? ClipContext.Fluid.NONE : ClipContext.Fluid.ANY;
        BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(look.scale(RANGE)),
                ClipContext.Block.OUTLINE, fluids, player));
        // A miss or entity hit means no teleport and returns false, which presumably skips the
        // cooldown.
        if (hit.getType() != HitResult.Type.BLOCK) {
            player.sendOverlayMessage(Component.translatable("message.syrono.teleport_no_target",
                    (int) RANGE));
            return false;
        }

        Vec3 destination = findDestination(player, level, hit, eye, look);
        if (destination == null) {
            player.sendOverlayMessage(Component.translatable("message.syrono.teleport_unsafe"));
            return false;
        }
        Vec3 from = player.position();
        // The departure position is kept first so the particles and sound play where the player
        // left.
        SafeTeleport.teleport(player, destination);
        level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 1.0D, from.z,
                40, 0.3D, 0.6D, 0.3D, 0.3D);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, destination.x, destination.y + 1.0D, destination.z,
                30, 0.3D, 0.6D, 0.3D, 0.05D);
        level.playSound(null, from.x, from.y, from.z, SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 0.8F, 1.0F);
        level.playSound(null, destination.x, destination.y, destination.z, SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 0.8F, 1.2F);
        return true;
    }

    /**
     * Trouve un atterrissage sur : le dessus du bloc si l'on vise une face laterale, sinon
     * la position juste devant la face visee, puis des positions en retrait le long du regard.
     * Retourne {@code null} si rien ne convient.
     */
    private static @Nullable Vec3 findDestination(ServerPlayer player, ServerLevel level, BlockHitResult hit,
                                                  Vec3 eye, Vec3 look) {
        Direction face = hit.getDirection();
        Vec3 point = hit.getLocation();
        // Face visee sur le cote : essayer d'abord de poser le joueur sur le dessus du bloc vise.
        if (face.getAxis().isHorizontal()) {
            BlockPos pos = hit.getBlockPos();
            Vec3 top = SafeTeleport.landing(player, new Vec3(pos.getX() + 0.5D,
                    SafeTeleport.topOf(level, pos), pos.getZ() + 0.5D), MAX_DROP);
            if (top != null) {
                return top;
            }
        }
        // Half the player's width plus GAP keeps the box just clear of the wall.
        double halfWidth = player.getBbWidth() / 2.0D + GAP;
        Vec3 candidate;
        switch (face) {
            case UP -> candidate = point.add(0.0D, GAP, 0.0D);
            // Aiming at a ceiling puts the feet a full player height below, so the head stays
            // under the block.
            case DOWN -> candidate = point.subtract(0.0D, player.getBbHeight() + GAP, 0.0D);
            default -> candidate = point.add(face.getStepX() * halfWidth, 0.0D, face.getStepZ() * halfWidth);
        }
        // Depart du bloc vise, retraite le long du regard jusqu'a trouver un atterrissage sur.
        double distance = eye.distanceTo(point);
        // Steps back one block at a time and never goes closer than 2 blocks to the eye; a target
        // under 2 blocks away gets only the back = 0 attempt.
        for (double back = 0.0D; back <= Math.max(0.0D, distance - 2.0D); back += BACK_STEP) {
            Vec3 feet = candidate.subtract(look.scale(back));
            // Si la hauteur exacte ne convient pas, reessaie au bloc entier inferieur.
            Vec3 found = SafeTeleport.landing(player, feet, MAX_DROP);
            if (found == null) {
                // The second try floors the y so a half-height hit lands on a whole block.
                found = SafeTeleport.landing(player, new Vec3(feet.x, Math.floor(feet.y), feet.z), MAX_DROP);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
