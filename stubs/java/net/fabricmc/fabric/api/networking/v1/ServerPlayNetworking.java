// Stand-in for Fabric API's ServerPlayNetworking: server receivers and sending payloads to a player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // This stub accepts a receiver whose type has no serverbound codec, while Fabric API
        // throws when the type is not registered for that phase and direction.
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (player.connection == null) throw new IllegalStateException("Player " + player.getName().getString() + " is not connected");
        player.connection.sendPayload(payload);
    }

    /** Stand-in internal: the local client sent a payload; it crosses the serverbound codec and reaches its receiver. */
    public static void receiveFromClient(CustomPacketPayload payload) {
        MinecraftServer server = MinecraftServer.current();
        ServerPlayer player = server == null ? null : server.getLocalPlayer();
        if (player == null) throw new IllegalStateException("No local player on a running server");
        receive(player, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        T copy = PayloadTypeRegistry.serverboundPlay().transfer(payload);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(copy.type().id());
        if (handler == null) {
            System.out.println("[server] no receiver for " + copy.type().id());
            return;
        }
        handler.receive(copy, () -> player);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();
    }
}
