package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

/**
 * Stench : la puanteur du joueur s'etend loin, l'odeur attire les ennemis.
 *
 * <p>Un joueur possedant cette competence a sa portee de detection par les monstres
 * multipliee par {@link #DETECTION_MULTIPLIER}.
 */
public class StenchPower extends Power {

    /** Multiplicateur applique a la portee de detection des monstres. */
    public static final double DETECTION_MULTIPLIER = 2.0D;

    /**
     * Declares the curse only; the detection multiplier is read elsewhere through
     * DETECTION_MULTIPLIER.
     */
    public StenchPower() {
        super("stench", PowerRarity.CURSE, PowerType.CURSE);
    }
}
