// Stand-in for Minecraft's DamageTypes: damage type keys.
package net.minecraft.world.damagesource;

import java.util.*;
import net.minecraft.resources.*;

/**
 * Only these eighteen keys exist, far fewer than in Minecraft, and key() also files each one in a
 * lookup by path that Minecraft's class does not have.
 */
public final class DamageTypes {
    private static final Map<String, ResourceKey<DamageType>> BY_NAME = new HashMap<>();
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> THORNS = key("thorns");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> TRIDENT = key("trident");
    public static final ResourceKey<DamageType> FIREBALL = key("fireball");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> LAVA = key("lava");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> DROWN = key("drown");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> STARVE = key("starve");

    private static ResourceKey<DamageType> key(String path) {
        ResourceKey<DamageType> key = ResourceKey.create(Identifier.fromNamespaceAndPath("minecraft", "damage_type"),
                Identifier.fromNamespaceAndPath("minecraft", path));
        BY_NAME.put(path, key);
        return key;
    }

    /** Stand-in internal (console `hurt`): the key of a damage type by path, or null. */
    public static ResourceKey<DamageType> byName(String path) { return BY_NAME.get(path); }
}
