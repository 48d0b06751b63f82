// Stand-in for Minecraft's ArmorStand: a living decoration.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }
}
