// Stand-in for Fabric API's ServerLifecycleEvents: server started / stopped.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = EventFactory.create(ls -> s -> ls.forEach(l -> l.onServerStarted(s)));
    public static final Event<ServerStopped> SERVER_STOPPED = EventFactory.create(ls -> s -> ls.forEach(l -> l.onServerStopped(s)));

    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
