// Stand-in for Fabric API's ServerLivingEntityEvents: damage and death of living entities.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    public static final Event<AllowDamage> ALLOW_DAMAGE = EventFactory.create(ls -> (e, s, a) -> {
        for (AllowDamage l : ls) if (!l.allowDamage(e, s, a)) return false;
        return true;
    });
    public static final Event<AfterDamage> AFTER_DAMAGE =
            EventFactory.create(ls -> (e, s, b, t, bl) -> ls.forEach(l -> l.afterDamage(e, s, b, t, bl)));
    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.create(ls -> (e, s, a) -> {
        for (AllowDeath l : ls) if (!l.allowDeath(e, s, a)) return false;
        return true;
    });

    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, DamageSource source, float damageAmount);
    }
}
