// Stand-in for Minecraft's Level: a block map, an entity list, rays and box queries, sounds, explosions.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    private static final RecipeManager RECIPES = new RecipeManager();

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected long gameTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Identifier.fromNamespaceAndPath("minecraft", "dimension"), Identifier.fromNamespaceAndPath("minecraft", path));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    public void tickTime() { gameTime++; }
    /**
     * Always null in this stub, where a server-side level in Minecraft gives its running server.
     */
    public MinecraftServer getServer() { return null; }
    public DamageSources damageSources() { return damageSources; }
    public RecipeManager recipeAccess() { return RECIPES; }
    public Difficulty getDifficulty() { return difficulty; }
    /**
     * The position is ignored and a fresh default instance is returned; Minecraft works regional
     * difficulty out from the time and the chunk there.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
    public int getMinY() { return dimension.equals(OVERWORLD) ? -64 : 0; }

    // --- blocks ---

    /** Placed blocks, else stone below y=64 in the overworld (down to the minimum), else air. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) return placed;
        return defaultState(pos);
    }

    private BlockState defaultState(BlockPos pos) {
        boolean floor = dimension.equals(OVERWORLD) && pos.getY() < 64 && pos.getY() >= getMinY();
        return (floor ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbour updates or block entities follow; Minecraft returns
        // false when nothing changed, while this stub always returns true.
        if (state.equals(defaultState(pos))) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Removes the block; with drop (server), rolls its drops through MODIFY_DROPS and spawns them as item entities. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        removeBlock(pos, false);
        if (drop && this instanceof ServerLevel serverLevel) {
            // Minecraft's destroyBlock rolls drops with an empty tool; this stub uses the
            // breaker's main-hand item, so a breaker holding the right tool gets tool-only drops.
            ItemStack tool = breaker instanceof LivingEntity living ? living.getMainHandItem() : ItemStack.EMPTY;
            List<ItemStack> drops = state.getBlock().getDrops(state, tool);
            Vec3 center = pos.getCenter();
            LootContext context = new LootContext(serverLevel).with(LootContextParams.BLOCK_STATE, state)
                    .with(LootContextParams.ORIGIN, center).with(LootContextParams.THIS_ENTITY, breaker)
                    .with(LootContextParams.TOOL, tool);
            Identifier table = Identifier.fromNamespaceAndPath("minecraft", "blocks/" + state.getBlock().id().getPath());
            LootTableEvents.MODIFY_DROPS.invoker().modifyDrops(table, context, drops);
            for (ItemStack stack : drops) {
                if (stack.isEmpty()) continue;
                ItemEntity item = new ItemEntity(this, center.x, center.y, center.z, stack);
                item.setDefaultPickUpDelay();
                addFreshEntity(item);
            }
        }
        return true;
    }

    private static List<BlockPos> positionsIn(AABB box) {
        List<BlockPos> out = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++)
                    out.add(new BlockPos(x, y, z));
        return out;
    }

    public Stream<BlockState> getBlockStates(AABB box) { return positionsIn(box).stream().map(this::getBlockState); }

    public boolean noCollision(Entity entity, AABB box) { return noCollision(entity, box, false); }

    /** True when no block's collision shape (or, with checkLiquid, no liquid block) overlaps the box. */
    public boolean noCollision(Entity entity, AABB box, boolean checkLiquid) {
        for (BlockPos pos : positionsIn(box)) {
            BlockState state = getBlockState(pos);
            if (checkLiquid && !state.getFluidState().isEmpty() && box.intersects(new AABB(pos))) return false;
            VoxelShape shape = state.getCollisionShape(this, pos);
            if (!shape.isEmpty() && box.intersects(shape.bounds().move(pos.getX(), pos.getY(), pos.getZ()))) return false;
        }
        return true;
    }

    /** Walks the ray block by block; the first block (or fluid, per the context) whose shape it crosses is hit. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy),
                tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = dx > 0 ? (x + 1 - from.x) * tdx : dx < 0 ? (from.x - x) * tdx : Double.MAX_VALUE;
        double ty = dy > 0 ? (y + 1 - from.y) * tdy : dy < 0 ? (from.y - y) * tdy : Double.MAX_VALUE;
        double tz = dz > 0 ? (z + 1 - from.z) * tdz : dz < 0 ? (from.z - z) * tdz : Double.MAX_VALUE;
        // The walk stops after 4096 blocks, a cap Minecraft's ray traversal does not have.
        for (int i = 0; i < 4096; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = clipBlock(ctx, pos, from, to);
            if (hit != null) return hit;
            double t = Math.min(tx, Math.min(ty, tz));
            if (t > 1) break;
            if (t == tx) { x += sx; tx += tdx; } else if (t == ty) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        Direction face = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, face, BlockPos.containing(to));
    }

    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = getBlockState(pos);
        VoxelShape shape = ctx.block() == ClipContext.Block.COLLIDER ? state.getCollisionShape(this, pos) : state.getShape(this, pos);
        // Only the shape's bounding box is tested, and a fluid counts only where the block has no
        // shape; Minecraft clips the exact shape and the fluid apart and keeps the nearer hit.
        AABB box = shape.isEmpty() ? null : shape.bounds().move(pos.getX(), pos.getY(), pos.getZ());
        if (box == null && ctx.fluid() != ClipContext.Fluid.NONE && !state.getFluidState().isEmpty()) box = new AABB(pos);
        if (box == null) return null;
        Vec3 at = box.clip(from, to).orElse(null);
        if (at == null) return null;
        double e = 1.0E-7;
        Direction face = at.y >= box.maxY - e ? Direction.UP : at.y <= box.minY + e ? Direction.DOWN
                : at.x <= box.minX + e ? Direction.WEST : at.x >= box.maxX - e ? Direction.EAST
                : at.z <= box.minZ + e ? Direction.NORTH : Direction.SOUTH;
        return new BlockHitResult(at, face, pos, false);
    }

    // --- entities ---

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        onEntityAdded(entity);
        return true;
    }

    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
        for (Entity passenger : entity.getPassengers()) addFreshEntityWithPassengers(passenger);
    }

    /** Takes the entity out of the list (Entity.remove calls it; dimension changes may call it directly). */
    public void removeEntity(Entity entity) { if (entities.remove(entity)) onEntityRemoved(entity); }

    /** Takes the entity out of this level to move it to another (fires UNLOAD like a removal). */
    public void removeEntityForTeleport(Entity entity) { removeEntity(entity); }

    protected void onEntityAdded(Entity entity) {}

    protected void onEntityRemoved(Entity entity) {}

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> test) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && test.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && test.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** Ticks every entity that rides nothing (riders are ticked by their vehicle). */
    public void tickEntities() {
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && e.getVehicle() == null) tickNonPassenger(e);
    }

    /** Each side's level ticks a root entity and its passengers (the time-stop mixins hook both). */
    public abstract void tickNonPassenger(Entity entity);

    // --- sounds and explosions ---

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Prints the sound id only; nothing is played or sent, and position, volume and pitch are
        // ignored.
        System.out.println("[sound] " + sound.location());
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        System.out.println("[sound] " + sound.location());
    }

    /** Hurts and pushes living entities within 2 x radius (not the source); breaks weak blocks unless NONE. */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (!(this instanceof ServerLevel level)) return;
        Vec3 center = new Vec3(x, y, z);
        Entity cause = source instanceof Projectile p && p.getOwner() != null ? p.getOwner() : source;
        double reach = radius * 2.0;
        // No exposure rays are cast, so blocks never shield an entity, and knockback ignores
        // resistance; with full exposure the damage follows Minecraft's formula, e.g. radius 3 at
        // 1.5 blocks gives impact 0.75 and (0.5625 + 0.75) / 2 x 7 x 6 + 1 = 28.56.
        for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, new AABB(x, y, z, x, y, z).inflate(reach + 1), LivingEntity::isAlive)) {
            if (e == source) continue;
            double dist = Math.sqrt(e.distanceToSqr(center)) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            e.hurtServer(level, damageSources.explosion(source, cause), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            Vec3 push = e.position().subtract(center).normalize().scale(impact);
            e.setDeltaMovement(e.getDeltaMovement().add(push));
            e.syncVelocity = true;
        }
        if (interaction != ExplosionInteraction.NONE) {
            for (BlockPos pos : positionsIn(new AABB(x, y, z, x, y, z).inflate(radius))) {
                BlockState state = getBlockState(pos);
                float hardness = state.getDestroySpeed(this, pos);
                // Blocks are chosen by hardness below 10 and centre distance, not by Minecraft's
                // blast-resistance rays, so bedrock (hardness -1) and fluids (100) stay.
                if (!state.isAir() && hardness >= 0 && hardness < 10 && pos.getCenter().distanceTo(center) <= radius) {
                    destroyBlock(pos, true, source);
                }
            }
        }
        level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 1, 0, 0, 0, 0);
        System.out.println(String.format(Locale.ROOT, "[sound] minecraft:entity.generic.explode"));
    }

    public enum ExplosionInteraction { NONE, MOB }
}
