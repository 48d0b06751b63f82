// Stand-in for Minecraft's EntityTypes: the entity kinds the code names or spawns.
package net.minecraft.world.entity;

import net.minecraft.world.entity.boss.enderdragon.*;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;

/**
 * Only these sixteen kinds exist, and most monsters share the plain Monster class instead of their
 * own; PLAYER has no factory, so create() gives null for it, as in Minecraft.
 */
public final class EntityTypes {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F);
    public static final EntityType<Monster> ZOMBIE = new EntityType<>("zombie", Monster::new, 0.6F, 1.95F);
    public static final EntityType<Monster> SKELETON = new EntityType<>("skeleton", Monster::new, 0.6F, 1.99F);
    public static final EntityType<Monster> SPIDER = new EntityType<>("spider", Monster::new, 1.4F, 0.9F);
    public static final EntityType<Monster> MAGMA_CUBE = new EntityType<>("magma_cube", Monster::new, 0.52F, 0.52F);
    public static final EntityType<Monster> WITHER_SKELETON = new EntityType<>("wither_skeleton", Monster::new, 0.7F, 2.4F);
    public static final EntityType<Monster> ENDERMITE = new EntityType<>("endermite", Monster::new, 0.4F, 0.3F);
    public static final EntityType<Enderman> ENDERMAN = new EntityType<>("enderman", Enderman::new, 0.6F, 2.9F);
    public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>("ender_dragon", EnderDragon::new, 16.0F, 8.0F);
    public static final EntityType<EndCrystal> END_CRYSTAL = new EntityType<>("end_crystal", EndCrystal::new, 2.0F, 2.0F);
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand", ArmorStand::new, 0.5F, 1.975F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("experience_orb", ExperienceOrb::new, 0.5F, 0.5F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
    public static final EntityType<Arrow> ARROW = new EntityType<>("arrow", Arrow::new, 0.5F, 0.5F);
    public static final EntityType<LargeFireball> FIREBALL = new EntityType<>("fireball", LargeFireball::new, 1.0F, 1.0F);

    /** Stand-in internal: makes sure the constants are registered for EntityType.byString. */
    public static void bootstrap() {}
}
