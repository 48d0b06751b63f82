package fr.syrono.mixin;

import fr.syrono.player.PowerManager;
import fr.syrono.power.Powers;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ricochet: when an arrow shot by a player with the power hits a living entity,
 * the power bounces it on from that target, using the arrow's base damage.
 */
@Mixin(AbstractArrow.class)
public abstract class AbstractArrowMixin {

    /**
     * Shadowed so the bounce can reuse the arrow's own base damage instead of a fixed value.
     */
    @Shadow
    private double baseDamage;

    /**
     * Runs at RETURN, after the vanilla hit has already been applied, so the bounce starts from a
     * target that has taken the original damage.
     */
    @Inject(method = "onHitEntity", at = @At("RETURN"))
    private void syrono$ricochet(EntityHitResult hitResult, CallbackInfo ci) {
        AbstractArrow self = (AbstractArrow) (Object) this;
        // Ricochet only runs on the server; a client-side arrow never bounces.
        if (!(self.level() instanceof ServerLevel)) return;
        if (!(self.getOwner() instanceof ServerPlayer player)) return;
        if (!(hitResult.getEntity() instanceof LivingEntity hit)) return;
        // The power check comes last, after the cheap type checks have already filtered out
        // non-player owners and non-living targets.
        if (!PowerManager.hasPower(player, Powers.RICOCHET)) return;

        Powers.RICOCHET.bounce(player, self, hit, baseDamage);
    }
}
