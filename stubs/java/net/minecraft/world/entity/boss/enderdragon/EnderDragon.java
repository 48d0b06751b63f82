// Stand-in for Minecraft's EnderDragon: the End boss (200 health).
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        setAttributeBase(Attributes.MAX_HEALTH, 200);
    }
}
