/*
 * Sets up all of the mod's networking in one call to init. It registers every payload type for its
 * direction and phase, and it rejects clients that lack the mod during configuration. It also
 * binds the four client-to-server payloads to the PowerManager and SettingsManager entry points. A
 * payload can only be sent or received after its type is registered here, so init has to run at
 * mod startup.
 */
package fr.syrono.network;

import fr.syrono.player.PowerManager;
import fr.syrono.power.Powers;
import fr.syrono.settings.SettingsManager;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;

/** Payload registration and server-side receivers. */
public final class ModNetworking {
    /**
     * A literal rather than a translatable text, because a client without the mod has none of the
     * mod's translation keys and would show the raw key. The message is given in English and
     * French.
     */
    private static final Component MISSING_MOD = Component.literal(
            "This server needs the mod \"Food Powers\" in your game too.\n"
                    + "Install it with Fabric API (Minecraft 26.3, Fabric Loader), "
                    + "then join again.\n\n"
                    + "Ce serveur demande le mod « Food Powers » (Manger Donne des Pouvoirs) "
                    + "dans ton jeu aussi.\n"
                    + "Installe-le avec Fabric API (Minecraft 26.3, Fabric Loader), "
                    + "puis reconnecte-toi.");

    private ModNetworking() {
    }

    public static void init() {
        // A client that cannot receive the handshake does not have the mod, so reject
        // it during the configuration phase with a message explaining what to install.
        PayloadTypeRegistry.clientboundConfiguration().register(
                HandshakePayload.TYPE, HandshakePayload.CODEC);
        // Runs for each connection entering the configuration phase. canSend is true only if the
        // client declared it can receive the handshake channel, which a client with the mod does
        // by registering the type. The handshake is only tested here, not sent.
        ServerConfigurationConnectionEvents.CONFIGURE.register((listener, server) -> {
            if (!ServerConfigurationNetworking.canSend(listener, HandshakePayload.TYPE)) {
                listener.disconnect(MISSING_MOD);
            }
        });

        // These four types are accepted from clients during play; each one needs a matching
        // receiver below.
        PayloadTypeRegistry.serverboundPlay().register(UsePowerPayload.TYPE, UsePowerPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(DoubleJumpPayload.TYPE, DoubleJumpPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SelectPowerPayload.TYPE, SelectPowerPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ApplySettingsPayload.TYPE, ApplySettingsPayload.CODEC);

        // Types the server may send during play; no server receiver is bound for them.
        PayloadTypeRegistry.clientboundPlay().register(SyncPlayerStatePayload.TYPE, SyncPlayerStatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PowerFeedbackPayload.TYPE, PowerFeedbackPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenGuidePayload.TYPE, OpenGuidePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DiscoveriesPayload.TYPE, DiscoveriesPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RevealPowerPayload.TYPE, RevealPowerPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DiscoveryNoticePayload.TYPE, DiscoveryNoticePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PreviewCardPayload.TYPE, PreviewCardPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(TimeStopPayload.TYPE, TimeStopPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PowerFlashPayload.TYPE, PowerFlashPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(WorldSettingsPayload.TYPE, WorldSettingsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenSettingsPayload.TYPE, OpenSettingsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RarityHintsPayload.TYPE, RarityHintsPayload.CODEC);

        // The use and select receivers forward the payload's power to PowerManager with no check
        // here, so ownership and cooldown rules have to be enforced there.
        ServerPlayNetworking.registerGlobalReceiver(UsePowerPayload.TYPE,
                (payload, context) -> PowerManager.usePower(context.player(), payload.power()));
        ServerPlayNetworking.registerGlobalReceiver(SelectPowerPayload.TYPE,
                (payload, context) -> PowerManager.selectPower(context.player(), payload.power()));
        ServerPlayNetworking.registerGlobalReceiver(ApplySettingsPayload.TYPE,
                (payload, context) -> SettingsManager.apply(context.player(), payload));
        // The server checks for the power itself before acting, so a double-jump request from a
        // player without it does nothing.
        ServerPlayNetworking.registerGlobalReceiver(DoubleJumpPayload.TYPE,
                (payload, context) -> {
                    if (PowerManager.hasPower(context.player(), Powers.DOUBLE_JUMP)) {
                        Powers.DOUBLE_JUMP.handleAirJump(context.player());
                    }
                });
    }
}
