// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative inventory (195x136 panel over the player's inventory menu).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public CreativeModeInventoryScreen(Player player) {
        // Uses the player's inventory menu, unlike Minecraft, which builds its own item picker
        // menu.
        super(player.inventoryMenu, Component.translatable("itemGroup.inventory"));
        imageWidth = 195;
        imageHeight = 136;
    }
}
