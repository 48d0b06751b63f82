// Stand-in for Fabric API's ServerEntityCombatEvents: an entity killed another one.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;

public final class ServerEntityCombatEvents {
    public static final Event<AfterKilledOtherEntity> AFTER_KILLED_OTHER_ENTITY =
            EventFactory.create(ls -> (w, k, d, s) -> ls.forEach(l -> l.afterKilledOtherEntity(w, k, d, s)));

    public interface AfterKilledOtherEntity {
        void afterKilledOtherEntity(ServerLevel level, Entity killer, LivingEntity killed, DamageSource source);
    }
}
