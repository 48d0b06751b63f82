// Stand-in for Fabric API's ServerPlayerEvents: join and respawn.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    public static final Event<Join> JOIN = EventFactory.create(ls -> p -> ls.forEach(l -> l.onJoin(p)));
    public static final Event<AfterRespawn> AFTER_RESPAWN = EventFactory.create(ls -> (o, n, a) -> ls.forEach(l -> l.afterRespawn(o, n, a)));

    public interface Join {
        void onJoin(ServerPlayer player);
    }

    public interface AfterRespawn {
        void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }
}
