// Stand-in for Minecraft's TagKey: a named tag; the stand-in keeps its members in it.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.resources.Identifier;

public final class TagKey<T> {
    private final Identifier location;
    private final Set<Object> members = new HashSet<>();

    private TagKey(Identifier location) { this.location = location; }

    public static <T> TagKey<T> of(String path) {
        return new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", path));
    }

    /** Stand-in internal: adds a member (a Block, a Fluid, a damage type key...). */
    public TagKey<T> add(Object member) {
        members.add(member);
        return this;
    }

    /**
     * Membership lives in the key here; in Minecraft a TagKey holds no members.
     */
    public boolean contains(Object member) { return members.contains(member); }

    @Override public String toString() { return "#" + location; }
}
