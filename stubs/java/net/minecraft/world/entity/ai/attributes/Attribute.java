// Stand-in for Minecraft's Attribute: an attribute kind with default and range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;
    private final double defaultValue, min, max;

    public Attribute(String id, double defaultValue, double min, double max) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double v) { return Double.isNaN(v) ? min : Math.clamp(v, min, max); }

    @Override public String toString() { return "minecraft:" + id; }
}
