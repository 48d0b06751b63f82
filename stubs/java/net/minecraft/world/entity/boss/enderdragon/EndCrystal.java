// Stand-in for Minecraft's EndCrystal: destroyed (and exploding) when hit.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    private boolean showBottom = true;

    public EndCrystal(EntityType<? extends EndCrystal> type, Level level) { super(type, level); }

    public EndCrystal(Level level, double x, double y, double z) {
        this(EntityTypes.END_CRYSTAL, level);
        setPos(x, y, z);
    }

    public boolean showsBottom() { return showBottom; }
    public void setShowBottom(boolean show) { showBottom = show; }

    /**
     * Any hit destroys it here; Minecraft's ignores the dragon's hits and its explosion breaks
     * blocks.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) return false;
        remove(RemovalReason.KILLED);
        level.explode(this, getX(), getY(), getZ(), 6.0F, Level.ExplosionInteraction.NONE);
        return true;
    }
}
