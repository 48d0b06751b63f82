// Stand-in for Minecraft's Registry: an ordered id <-> value table with a default value.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
    private final List<T> values = new ArrayList<>();
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();
    private final Identifier defaultId;

    public Registry(Identifier defaultId) { this.defaultId = defaultId; }

    /**
     * Repeated ids are not rejected as in Minecraft; the later value wins lookups, yet iteration
     * lists both.
     */
    public <V extends T> V register(Identifier id, V value) {
        values.add(value);
        byId.put(id, value);
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        Identifier id = keys.get(value);
        return id != null ? id : defaultId;
    }

    public T getValue(Identifier id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public boolean containsKey(Identifier id) { return byId.containsKey(id); }

    @Override public Iterator<T> iterator() { return values.iterator(); }
}
