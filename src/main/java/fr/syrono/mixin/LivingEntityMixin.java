/*
 * Each injection hooks a LivingEntity method and acts only when the entity is a player, except the
 * damage hook, which looks at who dealt the hit. Liquid standing, liquid collision and climbing
 * are forced on for players whose powers allow it. Otherwise vanilla's own answer stands. Incoming
 * damage is rewritten before vanilla processes it, both when a player attacks another entity and
 * when the ender dragon does. A player's visibility is scaled after vanilla has computed it.
 */
package fr.syrono.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import fr.syrono.dragon.DragonScaling;
import fr.syrono.player.PowerManager;
import fr.syrono.power.PowerQuery;
import fr.syrono.power.Powers;
import fr.syrono.power.impl.DivineWalkPower;
import fr.syrono.power.impl.SpiderPower;
import fr.syrono.power.impl.StenchPower;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Behaviour hooks for several powers: walking on liquids, wall-climbing,
 * damage dealt by players and the ender dragon, and visibility.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * Injected at HEAD so a true result skips vanilla entirely; when the power check fails nothing
     * is set and vanilla decides as usual.
     */
    @Inject(method = "canStandOnFluid", at = @At("HEAD"), cancellable = true)
    private void syrono$divineWalk(FluidState fluid, CallbackInfoReturnable<Boolean> cir) {
        if (((Object) this) instanceof Player player && DivineWalkPower.canWalkOn(player, fluid)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Gives liquids the divine walk surface shape for players with the power.
     */
    @Inject(method = "getLiquidCollisionShape", at = @At("HEAD"), cancellable = true)
    private void syrono$divineWalkSurface(CallbackInfoReturnable<VoxelShape> cir) {
        // The shape replaces vanilla's liquid collision shape outright, so it applies to every
        // liquid this player touches while the power is held.
        if (((Object) this) instanceof Player player
                && PowerQuery.has(player, Powers.DIVINE_WALK)) {
            cir.setReturnValue(DivineWalkPower.SURFACE);
        }
    }

    /**
     * Injected at RETURN and only acting on a false result, so vanilla climbables such as ladders
     * keep working without the power and are never switched off by it.
     */
    @Inject(method = "onClimbable", at = @At("RETURN"), cancellable = true)
    private void syrono$spiderClimb(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ() && ((Object) this) instanceof Player player
                && SpiderPower.canClimb(player)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Rewrites the damage argument at HEAD, so vanilla armour, resistance and death checks all see
     * the modified amount.
     */
    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true)
    private float syrono$attackDamage(float damage, @Local(argsOnly = true) DamageSource source) {
        // The self check excludes damage a player deals to themselves from attack-damage powers.
        if (source.getEntity() instanceof ServerPlayer attacker && attacker != (Object) this) {
            return PowerManager.modifyAttackDamage(attacker, (LivingEntity) (Object) this, source, damage);
        }
        // Reached only when the source entity is not a player; the dragon is scaled through
        // DragonScaling rather than the power system, and it too is excluded when hitting itself.
        if (source.getEntity() instanceof EnderDragon dragon && dragon != (Object) this) {
            return DragonScaling.scaleDamage(dragon, damage);
        }
        return damage;
    }

    /**
     * Multiplies vanilla's finished result instead of replacing it, so factors vanilla already
     * applied are kept and the multiplier compounds with them.
     */
    @Inject(method = "getVisibilityPercent", at = @At("RETURN"), cancellable = true)
    private void syrono$stench(ServerLevel level, Entity targetingEntity, CallbackInfoReturnable<Double> cir) {
        if (((Object) this) instanceof ServerPlayer player && PowerManager.hasPower(player, Powers.STENCH)) {
            cir.setReturnValue(cir.getReturnValueD() * StenchPower.DETECTION_MULTIPLIER);
        }
    }
}
