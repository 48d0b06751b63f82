// Stand-in for Fabric API's ServerEntityEvents: an entity enters or leaves a server level.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = EventFactory.create(ls -> (e, w) -> ls.forEach(l -> l.onLoad(e, w)));
    public static final Event<Unload> ENTITY_UNLOAD = EventFactory.create(ls -> (e, w) -> ls.forEach(l -> l.onUnload(e, w)));

    public interface Load {
        void onLoad(Entity entity, ServerLevel level);
    }

    public interface Unload {
        void onUnload(Entity entity, ServerLevel level);
    }
}
