package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;

/** Creative-style flight in every game mode. Removing the power takes it
 * away again, unless the game mode itself allows flying. */
public class FlightPower extends Power {
    public FlightPower() {
        super("flight", PowerRarity.LEGENDARY, PowerType.PASSIVE);
    }

    @Override
    public void onApply(ServerPlayer player) {
        Abilities abilities = player.getAbilities();
        // Checked first because onTick calls this every tick; the abilities are only sent when
        // they actually change.
        if (!abilities.mayfly) {
            abilities.mayfly = true;
            // Sends the abilities to the client, which decides when the player starts flying.
            player.onUpdateAbilities();
        }
    }

    @Override
    public void onTick(ServerPlayer player) {
        // A game mode change (creative back to survival) resets the abilities; flight comes back
        // on the next tick.
        onApply(player);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        // Creative and spectator modes keep the flight they already allow.
        if (player.isCreative() || player.isSpectator()) {
            return;
        }
        Abilities abilities = player.getAbilities();
        abilities.mayfly = false;
        // Flying is cleared too, so a player in the air stops flying now instead of staying aloft.
        abilities.flying = false;
        player.onUpdateAbilities();
    }
}
