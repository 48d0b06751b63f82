// Stand-in for Minecraft's ItemStack: an item, a count and the stack's own components.
package net.minecraft.world.item;

import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final DataComponentMap components;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, item.components().copy()); }

    private ItemStack(Item item, int count, DataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }

    public int getMaxStackSize() {
        return components.has(DataComponents.MAX_DAMAGE) ? 1 : item.getDefaultMaxStackSize();
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }

    public ItemStack copyWithCount(int n) {
        ItemStack copy = copy();
        copy.setCount(n);
        return copy;
    }

    public <T> T get(DataComponentType<? extends T> type) { return components.get(type); }
    public boolean has(DataComponentType<?> type) { return components.has(type); }

    public <T> T set(DataComponentType<T> type, T value) {
        T old = components.get(type);
        components.set(type, value);
        return old;
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
    }

    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    /**
     * The amount is ignored here; in Minecraft it also goes toward the player's crafted-item
     * statistic.
     */
    public void onCraftedBy(Player player, int amount) { getItem().onCraftedBy(this, player); }

    /**
     * Unlike Minecraft, a CUSTOM_NAME or ITEM_NAME component is never consulted; the name always
     * comes from the description id.
     */
    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.components.equals(b.components);
    }

    @Override public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()) + (isEmpty() ? "" : components.changesFrom(item.components()));
    }
}
