// Stand-in for Minecraft's DamageTypeTags: damage type tags over the DamageTypes keys.
package net.minecraft.tags;

import net.minecraft.world.damagesource.*;

/**
 * These members are fixed here, whereas the game loads each damage type tag's members from data
 * packs.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.<DamageType>of("is_projectile")
            .add(DamageTypes.ARROW).add(DamageTypes.TRIDENT).add(DamageTypes.FIREBALL);
    public static final TagKey<DamageType> IS_EXPLOSION = TagKey.<DamageType>of("is_explosion")
            .add(DamageTypes.EXPLOSION).add(DamageTypes.PLAYER_EXPLOSION);
    public static final TagKey<DamageType> IS_FIRE = TagKey.<DamageType>of("is_fire")
            .add(DamageTypes.IN_FIRE).add(DamageTypes.ON_FIRE).add(DamageTypes.LAVA).add(DamageTypes.FIREBALL);
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.<DamageType>of("bypasses_armor")
            .add(DamageTypes.GENERIC).add(DamageTypes.FALL).add(DamageTypes.DROWN).add(DamageTypes.STARVE).add(DamageTypes.ON_FIRE)
            .add(DamageTypes.GENERIC_KILL).add(DamageTypes.MAGIC);

}
