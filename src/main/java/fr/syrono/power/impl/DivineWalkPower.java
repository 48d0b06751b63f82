package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerQuery;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;
import fr.syrono.power.Powers;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Divine Walk : marcher sur l'eau et la lave comme sur un sol. S'accroupir fait traverser la
 * surface. Le comportement est branche dans {@code LivingEntityMixin}.
 */
public class DivineWalkPower extends Power {

    /** Surface sur laquelle le joueur se tient : la moitie basse du bloc de liquide. */
    public static final VoxelShape SURFACE = Shapes.box(0.0D, 0.0D, 0.0D, 1.0D, 0.5D, 1.0D);

    public DivineWalkPower() {
        super("divine_walk", PowerRarity.RARE, PowerType.PASSIVE);
    }

    /**
     * Vrai si ce joueur peut se tenir sur ce liquide : competence presente, liquide non vide et
     * joueur non accroupi.
     */
    public static boolean canWalkOn(Player player, FluidState fluid) {
        // Sneaking goes through the surface at once, even while standing on it. The power lookup
        // runs only when the other two checks pass.
        return !fluid.isEmpty()
                && !player.isShiftKeyDown()
                && PowerQuery.has(player, Powers.DIVINE_WALK);
    }
}
