/*
 * Registers a receive handler for each server payload and routes it either into a client replica
 * (power state, discoveries, rarity hints, world settings, time freeze) or into a UI effect such
 * as a sound, toast, reveal card or item-activation overlay. The handshake is received on the
 * configuration channel and every other payload on the play channel. The open-guide and
 * open-settings payloads only store a pending request. tick, run each client tick, turns that
 * request into a screen once a player exists and no screen is up, with settings first. reset drops
 * pending requests on disconnect so they cannot open in the next session.
 */
package fr.syrono.client;

import fr.syrono.client.gui.GuideScreen;
import fr.syrono.client.gui.SettingsScreen;
import fr.syrono.client.input.PowerKeys;
import fr.syrono.client.reveal.DiscoveryToast;
import fr.syrono.client.reveal.RevealQueue;
import fr.syrono.client.settings.ClientConfig;
import fr.syrono.food.FoodCatalog;
import fr.syrono.network.DiscoveriesPayload;
import fr.syrono.network.DiscoveryNoticePayload;
import fr.syrono.network.HandshakePayload;
import fr.syrono.network.OpenGuidePayload;
import fr.syrono.network.OpenSettingsPayload;
import fr.syrono.network.PowerFeedbackPayload;
import fr.syrono.network.PowerFlashPayload;
import fr.syrono.network.PreviewCardPayload;
import fr.syrono.network.RarityHintsPayload;
import fr.syrono.network.RevealPowerPayload;
import fr.syrono.network.SyncPlayerStatePayload;
import fr.syrono.network.TimeStopPayload;
import fr.syrono.network.WorldSettingsPayload;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;
import fr.syrono.power.PreviewPower;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/** Client side of the payload protocol: receive handlers for every server payload. */
public final class ClientNetworking {

    /** A guide deferred by {@link OpenGuidePayload}, opened on the first tick with no screen open. */
    private static boolean guidePending;

    /** A settings screen deferred by {@link OpenSettingsPayload}, opened like the guide. */
    @Nullable
    private static OpenSettingsPayload settingsPending;

    private ClientNetworking() {
    }

    /**
     * Called once from the client initializer, before any connection, so every receiver is in
     * place when the server starts sending.
     */
    public static void init() {
        // The handler body is empty, but registering it gives the configuration-phase handshake
        // payload a receiver on the client.
        ClientConfigurationNetworking.registerGlobalReceiver(HandshakePayload.TYPE,
                (payload, context) -> {
                    // No client-side handling needed.
                });

        // Replaces the whole local power state; ClientPowerState.apply restarts each synced
        // cooldown on the local tick clock.
        ClientPlayNetworking.registerGlobalReceiver(SyncPlayerStatePayload.TYPE,
                (payload, context) -> ClientPowerState.apply(payload));

        // The payload's replaceAll flag decides whether this is a full resync or an addition to
        // the known discoveries.
        ClientPlayNetworking.registerGlobalReceiver(DiscoveriesPayload.TYPE,
                (payload, context) -> ClientDiscoveries.apply(payload));

        ClientPlayNetworking.registerGlobalReceiver(PowerFeedbackPayload.TYPE,
                (payload, context) -> {
                    // Success gets no feedback; every other result plays the deny sound, and only
                    // COOLDOWN also shows the remaining cooldown.
                    if (payload.result() == PowerFeedbackPayload.SUCCESS) {
                        return;
                    }
                    ClientSounds.deny();
                    // An unknown power id gives null, so the deny sound still plays but no
                    // cooldown is shown.
                    Power power = PowerRegistry.get(payload.power());
                    if (payload.result() == PowerFeedbackPayload.COOLDOWN && power != null) {
                        PowerKeys.showCooldown(context.client(), power, payload.remainingTicks());
                    }
                });

        ClientPlayNetworking.registerGlobalReceiver(RevealPowerPayload.TYPE,
                (payload, context) -> {
                    Power power = PowerRegistry.get(payload.power());
                    if (power != null) {
                        ItemStack food = payload.food()
                                .map(id -> new ItemStack(FoodCatalog.itemOf(id))).orElse(ItemStack.EMPTY);
                        // The last flag is true when the last synced state does not hold the power
                        // yet, so its value depends on whether the state sync arrived before this
                        // reveal.
                        RevealQueue.add(power, food, !ClientPowerState.has(power));
                    }
                });

        ClientPlayNetworking.registerGlobalReceiver(DiscoveryNoticePayload.TYPE,
                (payload, context) -> {
                    Power power = PowerRegistry.get(payload.power());
                    // The local discoveryToasts setting gates the toast; when it is off, or the
                    // power id is unknown, nothing is shown.
                    if (power != null && ClientConfig.get().discoveryToasts) {
                        ItemStack food = new ItemStack(FoodCatalog.itemOf(payload.food()));
                        context.client().gui.toastManager()
                                .addToast(new DiscoveryToast(payload.playerName(), food, power));
                    }
                });

        ClientPlayNetworking.registerGlobalReceiver(PreviewCardPayload.TYPE,
                (payload, context) -> {
                    // An unknown rarity key gives null and no card; otherwise a PreviewPower of
                    // that rarity is queued with a fixed food icon and the flag false.
                    PowerRarity rarity = PowerRarity.byKey(payload.rarity());
                    if (rarity != null) {
                        RevealQueue.add(new PreviewPower(rarity), new ItemStack(previewIcon(rarity)), false);
                    }
                });

        // Only sets a flag; the guide opens later from tick, once no other screen is shown.
        ClientPlayNetworking.registerGlobalReceiver(OpenGuidePayload.TYPE, (payload, context) -> guidePending = true);

        ClientPlayNetworking.registerGlobalReceiver(WorldSettingsPayload.TYPE,
                (payload, context) -> ClientWorldSettings.set(payload.settings()));

        // The whole payload is kept because the settings screen is built from it; a second payload
        // arriving before the screen opens overwrites the first.
        ClientPlayNetworking.registerGlobalReceiver(OpenSettingsPayload.TYPE,
                (payload, context) -> settingsPending = payload);

        ClientPlayNetworking.registerGlobalReceiver(RarityHintsPayload.TYPE,
                (payload, context) -> ClientDiscoveries.applyHints(payload));

        ClientPlayNetworking.registerGlobalReceiver(TimeStopPayload.TYPE,
                (payload, context) -> ClientTimeFreeze.apply(payload, context.client()));

        // A power fired: play the item-activation overlay with the power's food, or a totem when no food is known.
        ClientPlayNetworking.registerGlobalReceiver(PowerFlashPayload.TYPE, (payload, context) -> {
            // Nothing is shown for an unknown power or when there is no local player.
            Power power = PowerRegistry.get(payload.power());
            if (power != null && context.client().player != null) {
                // iconFor returns an empty stack when no food is known for the power, which
                // selects the totem fallback.
                ItemStack icon = ClientDiscoveries.iconFor(power);
                context.client().player.displayItemActivation(
                        icon.isEmpty() ? new ItemStack(Items.TOTEM_OF_UNDYING) : icon);
            }
        });
    }

    /** A representative icon for a preview card, per rarity. */
    private static Item previewIcon(PowerRarity rarity) {
        // The switch expression names every PowerRarity constant, so a new rarity will not compile
        // until it gets an icon here.
        return switch (rarity) {
            case COMMON -> Items.BREAD;
            case RARE -> Items.COOKED_BEEF;
            case EPIC -> Items.GOLDEN_CARROT;
            case LEGENDARY -> Items.ENCHANTED_GOLDEN_APPLE;
            case CURSE -> Items.ROTTEN_FLESH;
        };
    }

    /** Opens a deferred guide or settings screen once no screen is up. Called from the END_CLIENT_TICK event. */
    public static void tick(Minecraft minecraft) {
        // Idle means a player is in a world and no screen is open; while either fails, the request
        // stays pending across ticks.
        boolean idle = minecraft.player != null && minecraft.gui.screen() == null;
        if (settingsPending != null) {
            if (idle) {
                OpenSettingsPayload payload = settingsPending;
                // Cleared before setScreen so the same request never opens twice.
                settingsPending = null;
                minecraft.gui.setScreen(new SettingsScreen(payload, ClientWorldSettings.get()));
            }
            // If both requests arrive together, settings open first and the guide opens on a later
            // tick once that screen has closed.
            return; // settings take priority; the guide waits until they are gone
        }
        if (guidePending) {
            if (idle) {
                guidePending = false;
                minecraft.gui.setScreen(new GuideScreen());
            }
        }
    }

    /** Drops deferred client-UI state on disconnect. */
    public static void reset() {
        // Without this, a request received just before disconnecting would open a screen in the
        // next world.
        guidePending = false;
        settingsPending = null;
    }
}
