// Stand-in for Minecraft's LocalPlayer: the client's player, a copy of the server player refreshed each tick; mouse motion turns it.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    public final ClientInput input = new ClientInput();

    public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

    /** The totem-like item animation; printed as `[activation] <item>`. */
    public void displayItemActivation(ItemStack stack) {
        System.out.println("[activation] " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** Mouse motion in window pixels: 0.15 degree per pixel, pitch kept within +-90. */
    public void turn(double dx, double dy) {
        setYRot(getYRot() + (float) dx * 0.15F);
        setXRot(Math.max(-90F, Math.min(90F, getXRot() + (float) dy * 0.15F)));
    }
}
