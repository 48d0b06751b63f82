// Stand-in for Fabric API's ServerEntityLevelChangeEvents: a player moved to another dimension.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.level.*;

public final class ServerEntityLevelChangeEvents {
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_LEVEL =
            EventFactory.create(ls -> (p, o, d) -> ls.forEach(l -> l.afterChangeLevel(p, o, d)));

    public interface AfterPlayerChange {
        void afterChangeLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination);
    }
}
