package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Surprise Guest : des que le joueur possedant cette competence mange un aliment,
 * un monstre tire au hasard parmi ceux de la dimension courante apparait a quelques blocs de lui.
 *
 * <p>Le declenchement passe par {@link #onEat}. Le monstre nait hostile envers le joueur
 * et un nuage de fumee masque son apparition. Rien n'apparait en difficulte Paisible,
 * et les positions qui feraient suffoquer le monstre ou le placeraient dans un liquide sont refusees.
 */
public class SurpriseGuestPower extends Power {

    /** Distance minimale entre le joueur et le monstre surgi du sol. */
    public static final int MIN_DISTANCE = 2;
    /** Distance maximale entre le joueur et le monstre surgi du sol. */
    public static final int MAX_DISTANCE = 4;
    /** Positions candidates essayees avant d'abandonner l'apparition. */
    public static final int ATTEMPTS = 16;

    /**
     * Used for any dimension that is neither the Nether nor the End, custom ones included.
     */
    private static final List<EntityType<? extends Mob>> OVERWORLD =
            List.of(EntityTypes.ZOMBIE, EntityTypes.SKELETON, EntityTypes.SPIDER);
    private static final List<EntityType<? extends Mob>> NETHER =
            List.of(EntityTypes.MAGMA_CUBE, EntityTypes.WITHER_SKELETON, EntityTypes.SKELETON);
    private static final List<EntityType<? extends Mob>> END =
            List.of(EntityTypes.ENDERMITE);

    public SurpriseGuestPower() {
        super("surprise_guest", PowerRarity.CURSE, PowerType.CURSE);
    }

    @Override
    public void onEat(ServerPlayer player, Identifier food) {
        ServerLevel level = player.level();
        // Checked before any random draw, so Peaceful never spawns a guest.
        if (level.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }
        RandomSource random = player.getRandom();
        List<EntityType<? extends Mob>> guests;
        if (level.dimension().equals(Level.NETHER)) {
            guests = NETHER;
        } else if (level.dimension().equals(Level.END)) {
            guests = END;
        } else {
            guests = OVERWORLD;
        }
        // Every list holds at least one type, so nextInt never gets zero.
        EntityType<? extends Mob> guestType = guests.get(random.nextInt(guests.size()));
        Mob guest = guestType.create(level, EntitySpawnReason.MOB_SUMMONED);
        // If placement fails after ATTEMPTS tries, the created mob is never added to the world and
        // just drops.
        if (guest == null || !placeNear(player, guest, random)) {
            return;
        }
        // finalizeSpawn runs only after placement, so difficulty is read at the final position.
        guest.finalizeSpawn(level, level.getCurrentDifficultyAt(guest.blockPosition()),
                EntitySpawnReason.MOB_SUMMONED, null);
        // The target is set before the mob enters the world, so it is hostile from its first tick.
        guest.setTarget(player);
        level.addFreshEntityWithPassengers(guest);
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                guest.getX(), guest.getY() + guest.getBbHeight() * 0.5D, guest.getZ(),
                16, 0.3D, 0.5D, 0.3D, 0.02D);
        level.playSound(null, guest.getX(), guest.getY(), guest.getZ(),
                SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 1.0F, 1.2F);
    }

    /**
     * Place le monstre sur un sol solide entre {@link #MIN_DISTANCE} et {@link #MAX_DISTANCE}
     * blocs du joueur, dans une direction aleatoire, en essayant jusqu'a {@link #ATTEMPTS} positions.
     */
    private boolean placeNear(ServerPlayer player, Mob guest, RandomSource random) {
        ServerLevel level = player.level();
        BlockPos playerPos = player.blockPosition();
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            // A uniform angle plus a distance from 2 to 4 gives a point on a ring around the block
            // centre.
            double angle = (random.nextDouble() * Math.PI * 2.0D);
            double distance = Mth.nextDouble(random, MIN_DISTANCE, MAX_DISTANCE);
            // Offsets start at the player's block centre, +0.5, so floor picks the block the point
            // falls in.
            int x = Mth.floor(playerPos.getX() + 0.5D + Math.cos(angle) * distance);
            int z = Mth.floor(playerPos.getZ() + 0.5D + Math.sin(angle) * distance);
            BlockPos spot = groundAt(level, guest, x, playerPos.getY(), z);
            if (spot == null) {
                continue;
            }
            // The spot was already checked by groundAt; this only sets a random facing.
            guest.snapTo(spot.getX() + 0.5D, spot.getY(), spot.getZ() + 0.5D, random.nextFloat() * 360.0F, 0.0F);
            return true;
        }
        return false;
    }

    /**
     * Trouve le premier sol solide libre pres de la hauteur du joueur, en descendant de 2 blocs
     * au-dessus a 3 blocs en dessous. Les positions ou le monstre toucherait un liquide ou
     * un bloc sont refusees.
     */
    private @Nullable BlockPos groundAt(ServerLevel level, Mob guest, int x, int playerY, int z) {
        // Scans from 2 above to 3 below the player and returns the highest valid spot; six heights
        // at most.
        for (int dy = 2; dy >= -3; dy--) {
            BlockPos pos = new BlockPos(x, playerY + dy, z);
            BlockPos below = pos.below();
            if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                continue;
            }
            // The mob is moved here to test its own bounding box; this changes its position even
            // on failure.
            guest.snapTo(x + 0.5D, pos.getY(), z + 0.5D, 0.0F, 0.0F);
            boolean dry = level.getBlockStates(guest.getBoundingBox())
                    .allMatch(state -> state.getFluidState().isEmpty());
            // Both a fluid-free box and no block collision are required, so the mob can neither
            // drown nor suffocate.
            if (dry && level.noCollision(guest, guest.getBoundingBox())) {
                return pos;
            }
        }
        return null;
    }
}
