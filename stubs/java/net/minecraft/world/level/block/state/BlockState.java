// Stand-in for Minecraft's BlockState: a block with property values (immutable, compared by value).
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.*;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block); }
    public boolean isAir() { return block.isAir(); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        // Accepts any value and returns a new object; Minecraft rejects disallowed values and
        // returns a shared, precomputed state.
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    public FluidState getFluidState() { return block.fluid().defaultFluidState(); }
    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return block.collisionShape(); }
    public VoxelShape getShape(Level level, BlockPos pos) { return block.outlineShape(); }

    /**
     * Judged from the collision box's bounds only; Minecraft tests the face against the block's
     * support shape.
     */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) {
        VoxelShape s = block.collisionShape();
        return !s.isEmpty() && s.bounds().minX <= 0 && s.bounds().minZ <= 0 && s.bounds().maxX >= 1 && s.bounds().maxZ >= 1
                && (face == Direction.UP ? s.bounds().maxY >= 1 : face == Direction.DOWN ? s.bounds().minY <= 0 : s.bounds().maxY >= 1 && s.bounds().minY <= 0);
    }

    public float getDestroySpeed(Level level, BlockPos pos) { return block.hardness(); }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }

    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
