// Stand-in for Minecraft's Items: the items the code names, the ordinary foods, and a few blocks/tools for the jobs.
package net.minecraft.world.item;

import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.*;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.block.Block;

public final class Items {
    public static final Item AIR = item("air", 64);
    public static final Item ARROW = item("arrow", 64);
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", 1);
    public static final Item STICK = item("stick", 64);
    public static final Item CHARCOAL = item("charcoal", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item RAW_IRON = item("raw_iron", 64);
    public static final Item COBBLESTONE = item("cobblestone", 64);
    public static final Item STONE = item("stone", 64);
    public static final Item SAND = item("sand", 64);
    public static final Item GLASS = item("glass", 64);
    public static final Item OAK_LOG = item("oak_log", 64);
    public static final Item IRON_ORE = item("iron_ore", 64);
    public static final Item CAKE = item("cake", 1);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Item IRON_SWORD = tool("iron_sword", null);
    public static final Item APPLE = food("apple", 4, 0.3F, 64);
    public static final Item GOLDEN_APPLE = food("golden_apple", 4, 1.2F, 64);
    public static final Item ENCHANTED_GOLDEN_APPLE = food("enchanted_golden_apple", 4, 1.2F, 64);
    public static final Item MELON_SLICE = food("melon_slice", 2, 0.3F, 64);
    public static final Item SWEET_BERRIES = food("sweet_berries", 2, 0.1F, 64);
    public static final Item GLOW_BERRIES = food("glow_berries", 2, 0.1F, 64);
    public static final Item CHORUS_FRUIT = food("chorus_fruit", 4, 0.3F, 64);
    public static final Item CARROT = food("carrot", 3, 0.6F, 64);
    public static final Item GOLDEN_CARROT = food("golden_carrot", 6, 1.2F, 64);
    public static final Item POTATO = food("potato", 1, 0.3F, 64);
    public static final Item BAKED_POTATO = food("baked_potato", 5, 0.6F, 64);
    public static final Item POISONOUS_POTATO = food("poisonous_potato", 2, 0.3F, 64);
    public static final Item BEETROOT = food("beetroot", 1, 0.6F, 64);
    public static final Item BEETROOT_SOUP = food("beetroot_soup", 6, 0.6F, 1);
    public static final Item DRIED_KELP = food("dried_kelp", 1, 0.3F, 64);
    public static final Item BEEF = food("beef", 3, 0.3F, 64);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 0.8F, 64);
    public static final Item PORKCHOP = food("porkchop", 3, 0.3F, 64);
    public static final Item COOKED_PORKCHOP = food("cooked_porkchop", 8, 0.8F, 64);
    public static final Item MUTTON = food("mutton", 2, 0.3F, 64);
    public static final Item COOKED_MUTTON = food("cooked_mutton", 6, 0.8F, 64);
    public static final Item CHICKEN = food("chicken", 2, 0.3F, 64);
    public static final Item COOKED_CHICKEN = food("cooked_chicken", 6, 0.6F, 64);
    public static final Item RABBIT = food("rabbit", 3, 0.3F, 64);
    public static final Item COOKED_RABBIT = food("cooked_rabbit", 5, 0.6F, 64);
    public static final Item COD = food("cod", 2, 0.1F, 64);
    public static final Item COOKED_COD = food("cooked_cod", 5, 0.6F, 64);
    public static final Item SALMON = food("salmon", 2, 0.1F, 64);
    public static final Item COOKED_SALMON = food("cooked_salmon", 6, 0.8F, 64);
    public static final Item TROPICAL_FISH = food("tropical_fish", 1, 0.1F, 64);
    public static final Item PUFFERFISH = food("pufferfish", 1, 0.1F, 64);
    public static final Item BREAD = food("bread", 5, 0.6F, 64);
    public static final Item COOKIE = food("cookie", 2, 0.1F, 64);
    public static final Item PUMPKIN_PIE = food("pumpkin_pie", 8, 0.3F, 64);
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.1F, 64);
    public static final Item SPIDER_EYE = food("spider_eye", 2, 0.8F, 64);
    public static final Item MUSHROOM_STEW = food("mushroom_stew", 6, 0.6F, 1);
    public static final Item RABBIT_STEW = food("rabbit_stew", 10, 0.6F, 1);
    public static final Item SUSPICIOUS_STEW = food("suspicious_stew", 6, 0.6F, 1);
    public static final Item HONEY_BOTTLE = food("honey_bottle", 6, 0.1F, 16);

    private static Item register(String path, DataComponentMap components, int stack, TagKey<Block> mineable) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        return BuiltInRegistries.ITEM.register(id, new Item(id, components, stack, mineable));
    }

    private static Item item(String path, int stack) {
        return register(path, new DataComponentMap(), stack, null);
    }

    private static Item tool(String path, TagKey<Block> mineable) {
        // Tools here carry only durability, 250 for each, and no TOOL component, so there are no
        // mining speeds and correct drops rest only on the mineable tag.
        return register(path, new DataComponentMap().set(DataComponents.MAX_DAMAGE, 250).set(DataComponents.DAMAGE, 0), 1, mineable);
    }

    /** FOOD with saturation = nutrition x modifier x 2, and CONSUMABLE. */
    private static Item food(String path, int nutrition, float saturationModifier, int stack) {
        // Unlike Minecraft, these foods get only nutrition and saturation: no status effects, no
        // always-edible flag for golden apples, no chorus teleport, and no bowl or bottle left
        // after stews and honey.
        return register(path, new DataComponentMap()
                .set(DataComponents.FOOD, new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F))
                .set(DataComponents.CONSUMABLE, new Consumable()), stack, null);
    }

    /** Stand-in internal: loads the constants into BuiltInRegistries.ITEM. */
    public static void bootstrap() {}
}
