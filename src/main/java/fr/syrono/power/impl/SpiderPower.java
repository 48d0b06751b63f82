package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerQuery;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;
import fr.syrono.power.Powers;

import net.minecraft.world.entity.player.Player;

/**
 * Spider : permet de grimper les murs (comme une araignee). Aucun effet passif a
 * appliquer ici : le joueur peut grimper tant qu'il possede la competence et qu'il touche
 * un mur.
 */
public class SpiderPower extends Power {

    public SpiderPower() {
        super("spider", PowerRarity.RARE, PowerType.PASSIVE);
    }

    /**
     * Vrai si ce joueur est eligible pour grimper un mur.
     * Regles : collision horizontale (mur en face), pas en vol, pas spectateur, et
     * competence presente.
     */
    public static boolean canClimb(Player player) {
        // Checked in order of cost; the power lookup runs only when every movement condition
        // already passes.
        return player.horizontalCollision
                && !player.isSpectator()
                && !player.getAbilities().flying
                && !player.isFallFlying()
                && PowerQuery.has(player, Powers.SPIDER);
    }
}
