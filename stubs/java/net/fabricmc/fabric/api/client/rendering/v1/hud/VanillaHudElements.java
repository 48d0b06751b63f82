// Stand-in for Fabric API's VanillaHudElements: ids of the game's own HUD layers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier MISC_OVERLAYS = Identifier.fromNamespaceAndPath("minecraft", "misc_overlays");
    public static final Identifier BOSS_BAR = Identifier.fromNamespaceAndPath("minecraft", "boss_bar");

}
