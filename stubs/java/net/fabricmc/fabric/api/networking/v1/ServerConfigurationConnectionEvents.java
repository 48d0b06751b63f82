// Stand-in for Fabric API's ServerConfigurationConnectionEvents: the configuration phase of a joining client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationConnectionEvents {
    public static final Event<Configure> CONFIGURE = EventFactory.create(ls -> (h, s) -> ls.forEach(l -> l.onSendConfiguration(h, s)));

    public interface Configure {
        void onSendConfiguration(ServerConfigurationPacketListenerImpl handler, MinecraftServer server);
    }
}
