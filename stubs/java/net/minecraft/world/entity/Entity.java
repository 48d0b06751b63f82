// Stand-in for Minecraft's Entity: id, UUID, level, position, motion, box, tags, riding, attachments.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.*;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    protected Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround;
    public boolean horizontalCollision;
    /** Set when the position/motion must be sent to clients (the stand-in only records it). */
    public boolean needsSync;
    public boolean syncVelocity;
    public int tickCount;
    public double fallDistance;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean shiftKeyDown, sprinting;
    private Component customName;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected final RandomSource random = RandomSource.create();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    // --- position, rotation, motion ---

    public Vec3 position() { return new Vec3(x, y, z); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + getEyeHeight(); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    /** Moves the entity; falling while airborne adds to the fall distance. */
    public void setPos(double nx, double ny, double nz) {
        // Minecraft's setPos only moves the entity; here it also adds any drop while airborne to
        // fallDistance and repositions every passenger.
        if (!onGround && ny < y) fallDistance += y - ny;
        x = nx;
        y = ny;
        z = nz;
        for (Entity passenger : passengers) positionRider(passenger);
    }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }
    public void snapTo(double nx, double ny, double nz) { setPos(nx, ny, nz); }

    public void snapTo(double nx, double ny, double nz, float yaw, float pitch) {
        setPos(nx, ny, nz);
        setYRot(yaw);
        setXRot(pitch);
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yaw) { yRot = yaw; }
    public void setXRot(float pitch) { xRot = Math.clamp(pitch, -90.0F, 90.0F); }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cos = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cos, -Math.sin(pitch), Math.cos(yaw) * cos);
    }

    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public float getBbWidth() { return type.width(); }
    public float getBbHeight() { return type.height(); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }

    // --- ground, falling, fluids, fire, air ---

    public boolean onGround() { return onGround; }

    /** Landing applies the fall (fall damage for living entities). */
    public void setOnGround(boolean ground) {
        // In Minecraft fall damage comes from the movement code, not from this setter; here
        // landing through setOnGround is what applies it.
        if (ground && !onGround && fallDistance > 0) checkFallDamage();
        onGround = ground;
        if (ground) fallDistance = 0;
    }

    protected void checkFallDamage() {}

    public void resetFallDistance() { fallDistance = 0; }

    /**
     * Checked live against the current box here, where Minecraft reads a flag that its tick
     * updates.
     */
    public boolean isInWater() { return isInFluid(FluidTags.WATER); }
    public boolean isInLava() { return isInFluid(FluidTags.LAVA); }
    public boolean isUnderWater() { return isEyeInFluid(FluidTags.WATER); }

    public boolean isEyeInFluid(TagKey<Fluid> tag) {
        return level.getFluidState(BlockPos.containing(getEyePosition())).is(tag);
    }

    private boolean isInFluid(TagKey<Fluid> tag) {
        return level.getBlockStates(getBoundingBox().inflate(-0.001)).anyMatch(s -> s.getFluidState().is(tag));
    }

    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void clearFire() { remainingFireTicks = 0; }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    public int getAirSupply() { return airSupply; }
    public int getMaxAirSupply() { return 300; }
    public void setAirSupply(int air) { airSupply = air; }

    // --- state flags ---

    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean on) { sprinting = on; }

    public Component getName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    public Component getDisplayName() { return getName(); }
    public void setCustomName(Component name) { customName = name; }

    // --- life ---

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        stopRiding();
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
        level.removeEntity(this);
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }

    /** Non-living entities ignore damage unless they override this. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /** Fabric's kill hook point: the killer learns it killed {@code killed}. */
    public boolean killedEntity(ServerLevel level, LivingEntity killed, DamageSource source) { return true; }

    /** One server/client tick: ages the entity and burns its fire down. */
    public void tick() {
        // Minecraft's tick runs a base tick with fluid, portal and fire handling; here only the
        // age and the fire countdown change.
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public void rideTick() {
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    // --- riding ---

    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public boolean hasPassenger(Predicate<Entity> test) { return passengers.stream().anyMatch(test); }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /**
     * Minecraft puts a rider at the vehicle's passenger attachment point; here it goes straight
     * onto the top of the vehicle's box.
     */
    public void positionRider(Entity passenger) { passenger.setPos(x, y + getBbHeight(), z); }

    // --- tags ---

    public Set<String> entityTags() { return tags; }

    /**
     * No limit here, whereas Minecraft refuses a new tag once the entity already holds 1024.
     */
    public boolean addTag(String tag) { return tags.add(tag); }

    // --- Fabric data attachments ---

    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) { return (A) attachments.get(type); }

    public <A> A getAttachedOrCreate(AttachmentType<A> type) {
        A value = getAttached(type);
        if (value == null) {
            if (type.initializer() == null) throw new IllegalArgumentException("No default for attachment " + type.identifier());
            value = type.initializer().get();
            attachments.put(type, value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <A> A removeAttached(AttachmentType<A> type) { return (A) attachments.remove(type); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type.id() + " #" + id + " " + position() + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_WITH_PLAYER;
    }
}
