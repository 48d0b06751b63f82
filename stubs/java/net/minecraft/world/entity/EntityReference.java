// Stand-in for Minecraft's EntityReference: a reference to an entity (the stand-in keeps nothing of it).
package net.minecraft.world.entity;

public final class EntityReference<T> {
    public static <T> EntityReference<T> of(T entity) { return new EntityReference<>(); }
}
