// Stand-in for Fabric API's ClientConfigurationNetworking: the client's receivers for configuration-phase payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientConfigurationNetworking {
    private static final Map<Identifier, ConfigurationPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Stand-in internal: whether the client can receive this payload type. */
    public static boolean hasReceiver(Identifier type) { return RECEIVERS.containsKey(type); }

    public interface ConfigurationPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Empty here, unlike Fabric API, whose Context gives access to the client.
     */
    public static final class Context {
    }
}
