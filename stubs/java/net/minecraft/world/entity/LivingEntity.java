// Stand-in for Minecraft's LivingEntity: health, attributes, effects, damage and death, a plain movement step.
package net.minecraft.world.entity;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.*;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();
    private float health;
    private float lastHurt;
    private boolean dead;
    public int hurtTime;
    /** Ticks of damage immunity after a hit (vanilla's invulnerableTime). */
    public int damageCooldownTime;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Only these six attributes are created, not the entity type's full attribute set as in
        // Minecraft.
        for (Holder<Attribute> a : new Holder[] {Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.MOVEMENT_SPEED, Attributes.SCALE,
                Attributes.FALL_DAMAGE_MULTIPLIER, Attributes.WATER_MOVEMENT_EFFICIENCY}) {
            attributes.instances.put(a, new AttributeInstance(a));
        }
        health = getMaxHealth();
    }

    /** Stand-in internal: gives the entity the attribute with this base value (subclass constructors). */
    protected void setAttributeBase(Holder<Attribute> attribute, double base) {
        attributes.instances.computeIfAbsent(attribute, AttributeInstance::new).setBaseValue(base);
        if (attribute == Attributes.MAX_HEALTH) health = (float) getMaxHealth();
    }

    public AttributeMap getAttributes() { return attributes; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.instances.get(attribute); }

    /**
     * A missing attribute yields its default here, where Minecraft's attribute map throws.
     */
    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.instances.get(attribute);
        return instance != null ? instance.getValue() : attribute.value().getDefaultValue();
    }

    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }

    @Override public float getBbWidth() { return super.getBbWidth() * getScale(); }

    @Override public float getBbHeight() { return super.getBbHeight() * getScale(); }

    // --- health ---

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void setHealth(float value) { health = Math.clamp(value, 0.0F, getMaxHealth()); }

    public void heal(float amount) { if (health > 0) setHealth(health + amount); }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }

    // --- effects ---

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any existing instance outright and always returns true; Minecraft merges with
        // the current effect and can refuse it.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    // --- hands ---

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    // --- damage and death ---

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isRemoved() || source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE);
    }

    /** ALLOW_DAMAGE, armor, health, then ALLOW_DEATH and death, else AFTER_DAMAGE (Fabric's order). */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying() || isInvulnerableTo(level, source) || amount <= 0) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        float base = amount;
        if (damageCooldownTime > 10) {
            if (amount <= lastHurt) return false;
            amount -= lastHurt;
            lastHurt = base;
        } else {
            lastHurt = amount;
            damageCooldownTime = 20;
            hurtTime = 10;
        }
        // Only armor reduces damage here: no shield blocking, absorption, Resistance or
        // enchantment protection as in Minecraft.
        float taken = source.is(DamageTypeTags.BYPASSES_ARMOR) ? amount : damageAfterArmor(amount);
        setHealth(health - taken);
        Entity attacker = source.getEntity();
        if (attacker != null && source.getDirectEntity() == attacker) {
            knockback(0.4, attacker.getX() - getX(), attacker.getZ() - getZ(), source, taken);
        }
        if (isDeadOrDying()) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, taken)) {
                die(source);
                return true;
            }
        }
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, base, taken, false);
        return true;
    }

    private float damageAfterArmor(float damage) {
        float armor = getArmorValue();
        // Minecraft's armor formula with armor toughness taken as zero, since the stub has no
        // toughness attribute.
        float reduction = Math.clamp(armor - damage / 2.0F, armor * 0.2F, 20.0F);
        return damage * (1.0F - reduction / 25.0F);
    }

    /** Death: the killer is told (Fabric AFTER_KILLED_OTHER_ENTITY); non-players are removed. Players override for respawn. */
    public void die(DamageSource source) {
        // Unlike Minecraft, death here drops no loot or experience.
        if (dead || isRemoved()) return;
        dead = true;
        Entity killer = source.getEntity();
        if (killer != null && level() instanceof ServerLevel serverLevel) {
            killer.killedEntity(serverLevel, this, source);
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(serverLevel, killer, this, source);
        }
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    @Override public void kill(ServerLevel level) { hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE); }

    /** Pushes the entity away from (x, z) by {@code strength}. */
    public void knockback(double strength, double x, double z, DamageSource source, float damage) {
        if (strength <= 0) return;
        syncVelocity = true;
        Vec3 v = getDeltaMovement();
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2 - push.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - push.z);
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    @Override
    protected void checkFallDamage() {
        int damage = (int) Math.ceil((fallDistance - 3.0) * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage > 0 && level() instanceof ServerLevel serverLevel) {
            hurtServer(serverLevel, damageSources().fall(), damage);
        }
    }

    // --- mixin targets of the movement step ---

    public boolean canStandOnFluid(FluidState fluid) { return false; }

    public VoxelShape getLiquidCollisionShape() { return Shapes.empty(); }

    public boolean onClimbable() {
        return !isSpectator() && level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }

    /** Mobs notice this entity from (range x this); sneaking hides a little. */
    public double getVisibilityPercent(ServerLevel level, Entity lookingEntity) { return isShiftKeyDown() ? 0.8 : 1.0; }

    // --- tick ---

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (damageCooldownTime > 0) damageCooldownTime--;
        if (isDeadOrDying()) return;
        effects.values().removeIf(e -> !e.tick());
        if (level() instanceof ServerLevel serverLevel) baseHazards(serverLevel);
        travel();
    }

    /** Air, lava and fire as the server ticks them. */
    private void baseHazards(ServerLevel level) {
        if (isEyeInFluid(FluidTags.WATER) && !hasEffect(MobEffects.WATER_BREATHING)) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurtServer(level, damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
        }
        if (isInLava()) {
            igniteForSeconds(15);
            hurtServer(level, damageSources().lava(), 4.0F);
        } else if (isOnFire() && getRemainingFireTicks() % 20 == 0) {
            hurtServer(level, damageSources().onFire(), 1.0F);
        }
        if (isInWater()) clearFire();
    }

    /** The stand-in's movement step: no motion, but liquids carry a fluid-walker and climbing stops a fall. */
    public void travel() {
        AABB box = getBoundingBox();
        horizontalCollision = !level().noCollision(this, new AABB(box.minX - 0.01, box.minY + 0.01, box.minZ - 0.01,
                box.maxX + 0.01, box.maxY, box.maxZ + 0.01));
        BlockPos support = BlockPos.containing(getX(), getY() - 0.001, getZ());
        for (BlockPos pos : new BlockPos[] {blockPosition(), support}) {
            FluidState fluid = level().getFluidState(pos);
            if (!fluid.isEmpty() && canStandOnFluid(fluid)) {
                VoxelShape shape = getLiquidCollisionShape();
                if (!shape.isEmpty()) {
                    double top = pos.getY() + shape.max(Direction.Axis.Y);
                    if (getY() < top) setPos(getX(), top, getZ());
                    if (getY() - top < 0.01) {
                        setOnGround(true);
                        if (getDeltaMovement().y < 0) setDeltaMovement(getDeltaMovement().x, 0, getDeltaMovement().z);
                        break;
                    }
                }
            }
        }
        if (onClimbable()) {
            resetFallDistance();
            if (horizontalCollision) setDeltaMovement(getDeltaMovement().x, 0.2, getDeltaMovement().z);
        }
    }
}
