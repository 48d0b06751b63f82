// Stand-in for Minecraft's DamageSources: factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(key, null, null); }

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(key, direct, causing);
    }

    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource starve() { return source(DamageTypes.STARVE); }
    public DamageSource thorns(Entity source) { return source(DamageTypes.THORNS, source, source); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource fireball(Entity fireball, Entity owner) { return source(DamageTypes.FIREBALL, fireball, owner); }

    /**
     * Picks player explosion only for a Player causer, whereas the game picks it whenever both
     * entities are non-null; for example, a zombie causing with a TNT direct gives EXPLOSION here.
     */
    public DamageSource explosion(Entity direct, Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
