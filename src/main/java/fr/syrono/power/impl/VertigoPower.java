package fr.syrono.power.impl;

import fr.syrono.player.PowerManager;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Malédiction — Vertiges ({@value #SECONDS} s).
 *
 * <p>Dès qu'une source <b>blesse</b> le joueur, le cooldown de ce pouvoir est relancé.
 */
public class VertigoPower extends Power {
    public static final int SECONDS = 3;

    public VertigoPower() {
        super("vertigo", PowerRarity.CURSE, PowerType.CURSE, SECONDS * 20);
    }

    @Override
    public void onDamaged(ServerPlayer player, DamageSource source, float amount) {
        // Zero-damage events, such as blocked hits, do not restart the cooldown.
        if (amount <= 0f) return;   // seul un coup qui *blesse* déclenche l'étourdissement
        long now = PowerManager.gameTime(player.level().getServer());
        // (Ré)initialise le cooldown jusqu'à now + durée.
        PowerManager.data(player).setCooldownEnd(id(), now + cooldownTicks());
        // Sync right away so the client sees the new cooldown end.
        PowerManager.sync(player);
    }

    /** Pas de ligne de recharge dans le récap. */
    @Override
    public boolean showsRechargeLine() {
        return false;
    }
}
