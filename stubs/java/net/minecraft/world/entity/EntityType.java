// Stand-in for Minecraft's EntityType: an entity kind with its size and factory.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private final Identifier id;
    private final EntityFactory<T> factory;
    private final float width, height;

    public EntityType(String path, EntityFactory<T> factory, float width, float height) {
        this.id = Identifier.fromNamespaceAndPath("minecraft", path);
        this.factory = factory;
        this.width = width;
        this.height = height;
        BuiltInRegistries.ENTITY_TYPE.register(id, this);
    }

    public Identifier id() { return id; }
    public float width() { return width; }
    public float height() { return height; }
    public String getDescriptionId() { return "entity.minecraft." + id.getPath(); }

    /** A new entity of this type in the level (not yet added), or null if it cannot be created freely. */
    public T create(Level level, EntitySpawnReason reason) {
        // The spawn reason is ignored here.
        return factory == null ? null : factory.create(this, level);
    }

    @Override public String toString() { return id.toString(); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
