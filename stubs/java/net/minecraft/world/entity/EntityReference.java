// Stand-in for Minecraft's EntityReference: a reference to an entity (kept directly here).
package net.minecraft.world.entity;

public final class EntityReference<T> {
    private final T entity;

    private EntityReference(T entity) { this.entity = entity; }

    public static <T> EntityReference<T> of(T entity) { return new EntityReference<>(entity); }

    public T get() { return entity; }
}
