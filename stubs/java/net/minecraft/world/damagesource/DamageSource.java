// Stand-in for Minecraft's DamageSource: a damage type with its direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    /**
     * Only the key is kept here, whereas the game keeps the type's registry holder and an optional
     * source position.
     */
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }

    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }

    public boolean is(TagKey<DamageType> tag) { return tag.contains(type); }

    @Override public String toString() { return "DamageSource(" + type.identifier() + ")"; }
}
