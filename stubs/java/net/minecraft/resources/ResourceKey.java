// Stand-in for Minecraft's ResourceKey: a typed key (registry id + entry id), e.g. a dimension.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final Identifier registry;
    private final Identifier identifier;

    private ResourceKey(Identifier registry, Identifier identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }

    /** Stand-in factory: the registry is named by its id (e.g. minecraft:dimension). */
    public static <T> ResourceKey<T> create(Identifier registry, Identifier identifier) {
        return new ResourceKey<>(registry, identifier);
    }

    public Identifier identifier() { return identifier; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && registry.equals(k.registry) && identifier.equals(k.identifier);
    }

    @Override public int hashCode() { return 31 * registry.hashCode() + identifier.hashCode(); }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
