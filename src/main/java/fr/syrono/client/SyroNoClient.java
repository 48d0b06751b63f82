/*
 * Client initializer that routes the local player's power checks to the synced state, sets up
 * keys, payload receivers, tooltips, HUD layers and inventory overlays, then hooks tick and
 * disconnect events. End-of-tick work runs in a fixed order, starting with the shared client
 * clock. Disconnect clears every client replica and deferred UI request so nothing carries over
 * into the next server.
 */
package fr.syrono.client;

import fr.syrono.SyroNo;
import fr.syrono.client.hud.PowerBarHud;
import fr.syrono.client.hud.TimeStopOverlay;
import fr.syrono.client.input.DoubleJumpController;
import fr.syrono.client.input.GliderController;
import fr.syrono.client.input.PowerKeys;
import fr.syrono.client.inventory.InventoryPowersPanel;
import fr.syrono.client.inventory.LockedSlotsOverlay;
import fr.syrono.client.reveal.RevealCardHud;
import fr.syrono.client.reveal.RevealQueue;
import fr.syrono.client.wheel.PowerWheel;
import fr.syrono.power.PowerQuery;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;

/**
 * Client entry point, layered on top of the common initializer. Never touched by dedicated servers.
 */
public class SyroNoClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // On the client, power checks for the local player read the synced power state.
        PowerQuery.setClientLookup((player, power) -> player == Minecraft.getInstance().player
                && ClientPowerState.has(power));

        PowerKeys.init();
        ClientNetworking.init();
        FoodTooltips.init();
        // The time-stop overlay goes after the vanilla misc overlays and the power bar after the
        // boss bar; reveal cards and the wheel are added last.
        HudElementRegistry.attachElementAfter(VanillaHudElements.MISC_OVERLAYS, TimeStopOverlay.ID, new TimeStopOverlay());
        HudElementRegistry.attachElementAfter(VanillaHudElements.BOSS_BAR, PowerBarHud.ID, new PowerBarHud());
        HudElementRegistry.addLast(RevealCardHud.ID, new RevealCardHud());
        HudElementRegistry.addLast(PowerWheel.ID, new PowerWheel());
        InventoryPowersPanel.init();
        LockedSlotsOverlay.init();

        ClientTickEvents.START_CLIENT_TICK.register(DoubleJumpController::startTick);

        // ClientPowerState.tick runs first because it advances the clock that
        // ClientTimeFreeze.tick then uses to drop expired freezes.
        ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
            ClientPowerState.tick(minecraft);
            ClientTimeFreeze.tick(minecraft);
            DoubleJumpController.endTick(minecraft);
            GliderController.endTick(minecraft);
            PowerKeys.tick(minecraft);
            // Runs last, after other tick work, to open any deferred screen.
            ClientNetworking.tick(minecraft);
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientPowerState.clear();
            ClientTimeFreeze.clear();
            ClientWorldSettings.clear();
            ClientDiscoveries.clear();
            PowerBarHud.reset();
            RevealQueue.clear();
            PowerKeys.reset();
            DoubleJumpController.reset();
            ClientNetworking.reset();
        });

        SyroNo.LOGGER.info("Food Powers: client initialized");
    }
}
