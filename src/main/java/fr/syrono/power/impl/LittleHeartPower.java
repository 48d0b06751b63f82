/*
 * A stackable passive that is kept out of the random pool. Its stack count lives in a
 * PlayerPowerData counter keyed by the power id. Each grant bumps the counter, rebuilds a
 * max-health modifier from the count and heals 2 HP. onApply rebuilds the modifier from the stored
 * count alone, and removal zeroes the counter and drops the modifier.
 */
package fr.syrono.power.impl;

import fr.syrono.player.PlayerPowerData;
import fr.syrono.player.PowerManager;
import fr.syrono.power.Power;
import fr.syrono.power.PowerAttributes;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Each grant adds a stack of one extra heart of max health and heals one
 * heart (2 HP). */
public class LittleHeartPower extends Power {
    public static final int HEARTS_PER_FOOD = 1;

    public LittleHeartPower() {
        super("little_heart", PowerRarity.COMMON, PowerType.PASSIVE);
    }

    @Override public boolean inRandomPool() { return false; }

    @Override public boolean isStackable() { return true; }

    private String counterKey() { return id().toString(); }

    @Override
    public int stacks(PlayerPowerData data) {
        // The result is floored at 1, so a holder whose counter is still 0 counts as one stack.
        return Math.max(1, data.counter(counterKey()));
    }

    @Override
    public void onGranted(ServerPlayer player) {
        PlayerPowerData data = PowerManager.data(player);
        // The counter is raised before onApply runs so that the modifier reflects the new count;
        // the first grant takes the counter from 0 to 1.
        data.setCounter(counterKey(), data.counter(counterKey()) + 1);
        onApply(player);
        player.heal(2.0F);
    }

    @Override
    public void onApply(ServerPlayer player) {
        int stacks = stacks(PowerManager.data(player));
        // Three stacks give 3 × 1 × 2.0 = +6 max health, which is three hearts.
        PowerAttributes.set(player, Attributes.MAX_HEALTH, id(), stacks * HEARTS_PER_FOOD * 2.0, AttributeModifier.Operation.ADD_VALUE);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        // Resetting the counter means a later grant starts again from one stack.
        PowerManager.data(player).setCounter(counterKey(), 0);
        PowerAttributes.remove(player, Attributes.MAX_HEALTH, id());
    }
}
