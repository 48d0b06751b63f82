// Stand-in for Fabric API's ServerConfigurationNetworking: what a configuring client can receive.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationNetworking {
    public static boolean canSend(ServerConfigurationPacketListenerImpl listener, CustomPacketPayload.Type<?> type) {
        return PayloadTypeRegistry.clientboundConfiguration().has(type.id()) && listener.clientCanReceive(type.id());
    }
}
