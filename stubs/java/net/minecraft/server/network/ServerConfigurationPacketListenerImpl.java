// Stand-in for Minecraft's ServerConfigurationPacketListenerImpl: a joining client in the configuration phase.
package net.minecraft.server.network;

import host.ClientHost;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ServerConfigurationPacketListenerImpl {
    private final String name;
    private final boolean local;
    private final boolean vanilla;
    private Component disconnectReason;

    /** vanilla: the client has no mod (it declares no payload receivers). */
    public ServerConfigurationPacketListenerImpl(String name, boolean local, boolean vanilla) {
        this.name = name;
        this.local = local;
        this.vanilla = vanilla;
    }

    public void disconnect(Component reason) {
        if (disconnectReason != null) return;
        disconnectReason = reason;
        // This only records and prints the reason; Minecraft also sends it to the client and
        // closes the connection.
        System.out.println("[disconnect " + name + "] " + reason.getString());
    }

    /** Stand-in internal: whether the client declared a receiver for this configuration payload. */
    public boolean clientCanReceive(Identifier type) {
        if (vanilla) return false;
        return !local || ClientHost.hasConfigurationReceiver(type);
    }

    public boolean isDisconnected() { return disconnectReason != null; }
}
