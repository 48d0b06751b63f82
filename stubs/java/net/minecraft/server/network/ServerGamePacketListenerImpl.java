// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's play connection to its client.
package net.minecraft.server.network;

import host.ClientHost;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** The player this connection serves; replaced on respawn. */
    public ServerPlayer player;
    private final boolean local;

    public ServerGamePacketListenerImpl(ServerPlayer player, boolean local) {
        this.player = player;
        this.local = local;
    }

    /** Stand-in internal: whether the other end is the local client of this JVM. */
    public boolean isLocal() { return local; }

    public void send(Packet<?> packet) {
        // Every packet but title and subtitle is dropped here; Minecraft sends any packet to the
        // client.
        if (packet instanceof ClientboundSetTitleTextPacket title) {
            player.show("title", title.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            player.show("title", "subtitle: " + subtitle.text().getString());
        }
    }

    /** Stand-in internal: a clientbound play payload crosses its codec and reaches the client. */
    public void sendPayload(CustomPacketPayload payload) {
        CustomPacketPayload copy = PayloadTypeRegistry.clientboundPlay().transfer(payload);
        if (local) {
            ClientHost.receive(copy);
        } else {
            System.out.println("[to " + player.getName().getString() + "] " + copy);
        }
    }
}
