// Stand-in for Minecraft's AttributeMap: the attribute instances of one living entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.Holder;

public class AttributeMap {
    /** Stand-in internal: the instances by attribute (filled by LivingEntity). */
    public final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public Collection<AttributeInstance> getInstances() { return instances.values(); }
}
