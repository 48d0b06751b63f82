package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Collecteur : les drops des blocs casses vont directement dans l'inventaire. Ce qui ne rentre
 * pas tombe au sol comme d'habitude.
 */
public class CollectorPower extends Power {

    public CollectorPower() {
        super("collector", PowerRarity.RARE, PowerType.PASSIVE);
    }

    @Override
    public void modifyBlockDrops(ServerPlayer player, ServerLevel level, BlockState state, BlockPos pos,
                                 List<ItemStack> drops) {
        // Inventory.add shrinks the stack by what it took, so a stack that only partly fits stays
        // in the drops with the rest.
        drops.removeIf(drop -> {
            // Drops are stored in list order, so earlier drops take the free space first.
            player.getInventory().add(drop);
            // Only stacks that were fully stored leave the list. An empty list does nothing.
            return drop.isEmpty();
        });
    }
}
