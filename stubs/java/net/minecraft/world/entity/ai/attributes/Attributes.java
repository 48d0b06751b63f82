// Stand-in for Minecraft's Attributes: attribute holders.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = of("armor", 0, 0, 30);
    public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = of("block_interaction_range", 4.5, 0, 64);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = of("entity_interaction_range", 3, 0, 64);
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = of("fall_damage_multiplier", 1, 0, 100);
    /**
     * Default 16 here; Minecraft's follow_range attribute defaults to 32, though mobs set 16 as
     * their base.
     */
    public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 16, 0, 2048);
    public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20, 1, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> SCALE = of("scale", 1, 0.0625, 16);
    public static final Holder<Attribute> WATER_MOVEMENT_EFFICIENCY = of("water_movement_efficiency", 0, 0, 1);

    private static Holder<Attribute> of(String id, double def, double min, double max) {
        return Holder.direct(new Attribute(id, def, min, max));
    }
}
