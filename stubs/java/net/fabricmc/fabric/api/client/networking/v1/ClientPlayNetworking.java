// Stand-in for Fabric API's ClientPlayNetworking: the client's play receivers, and sending to the integrated server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Sends to the server: encoded and decoded through the registered serverbound codec, then run by the server's receiver. */
    public static void send(CustomPacketPayload payload) { ServerPlayNetworking.receiveFromClient(payload); }

    /** Stand-in internal: runs the receiver of a (decoded) clientbound payload; false when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler == null) return false;
        handler.receive(payload, new Context(Minecraft.getInstance()));
        return true;
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Holds only the client, unlike Fabric API's Context, which also gives the player.
     */
    public record Context(Minecraft client) {}
}
