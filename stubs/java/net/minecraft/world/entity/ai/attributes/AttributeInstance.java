// Stand-in for Minecraft's AttributeInstance: base value plus modifiers of one attribute on one entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() { return attribute; }
    public void setBaseValue(double value) { baseValue = value; }

    public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }

    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }

    /** base + sum(ADD_VALUE); then += base' * sum(ADD_MULTIPLIED_BASE); then *= (1 + each ADD_MULTIPLIED_TOTAL). */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value += base * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1.0 + m.amount();
        }
        return attribute.value().sanitizeValue(value);
    }
}
