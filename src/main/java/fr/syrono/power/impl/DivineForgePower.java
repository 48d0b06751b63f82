package fr.syrono.power.impl;

import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;

/**
 * Forge divine : tout objet fabrique qui peut s'user (outils, armes, armures...) sort
 * incassable.
 */
public class DivineForgePower extends Power {

    public DivineForgePower() {
        super("divine_forge", PowerRarity.LEGENDARY, PowerType.PASSIVE);
    }

    @Override
    public void onItemCrafted(ServerPlayer player, ItemStack crafted) {
        // isDamageableItem is false for items already unbreakable, so this runs once per item.
        if (crafted.isDamageableItem()) {
            // Set on the crafted stack itself, so the item the player receives already carries it.
            crafted.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
        }
    }
}
