// Stand-in for Minecraft's Arrow: the plain arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    /**
     * weapon ignored here; Minecraft's arrow stores it.
     */
    public Arrow(Level level, double x, double y, double z, ItemStack pickupItem, ItemStack weapon) {
        super(EntityTypes.ARROW, level, x, y, z, pickupItem);
    }
}
