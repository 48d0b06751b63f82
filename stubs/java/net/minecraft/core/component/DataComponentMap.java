// Stand-in for Minecraft's DataComponentMap: the components of an item or stack.
package net.minecraft.core.component;

import java.util.*;
import net.minecraft.util.Unit;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

    public boolean has(DataComponentType<?> type) { return values.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    /** Stand-in internal: sets (or removes, for null) a component. */
    public <T> DataComponentMap set(DataComponentType<T> type, T value) {
        if (value == null) {
            values.remove(type);
        } else {
            values.put(type, value);
        }
        return this;
    }

    /** Stand-in internal: the components set apart from the prototype's, as text (empty when none). */
    public String changesFrom(DataComponentMap prototype) {
        StringJoiner out = new StringJoiner(", ", " {", "}").setEmptyValue("");
        values.forEach((type, value) -> {
            if (!value.equals(prototype.values.get(type))) out.add(value == Unit.INSTANCE ? type.toString() : type + "=" + value);
        });
        return out.toString();
    }

    public DataComponentMap copy() {
        DataComponentMap map = new DataComponentMap();
        map.values.putAll(values);
        return map;
    }

    @Override public boolean equals(Object o) { return o instanceof DataComponentMap m && m.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return values.toString(); }
}
