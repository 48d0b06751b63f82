// Stand-in for Minecraft's ParticleTypes: the particle kinds the code sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType CRIT = new SimpleParticleType("crit");
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("electric_spark");
    public static final SimpleParticleType ENCHANT = new SimpleParticleType("enchant");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType("explosion");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("happy_villager");
    public static final SimpleParticleType HEART = new SimpleParticleType("heart");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType("reverse_portal");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType("snowflake");
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType("totem_of_undying");

}
