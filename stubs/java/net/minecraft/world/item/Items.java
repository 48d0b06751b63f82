// Stand-in for Minecraft's Items: the items the code names, the ordinary foods, and a few blocks/tools for the jobs.
package net.minecraft.world.item;

import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;

public final class Items {
    public static final Item AIR = item("air", 64);
    public static final Item ARROW = item("arrow", 64);
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", 1);
    public static final Item BOWL = item("bowl", 64);
    public static final Item STICK = item("stick", 64);
    public static final Item CHARCOAL = item("charcoal", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item RAW_IRON = item("raw_iron", 64);
    public static final Item COBBLESTONE = item("cobblestone", 64);
    public static final Item STONE = item("stone", 64);
    public static final Item DIRT = item("dirt", 64);
    public static final Item GRASS_BLOCK = item("grass_block", 64);
    public static final Item SAND = item("sand", 64);
    public static final Item GLASS = item("glass", 64);
    public static final Item OAK_LOG = item("oak_log", 64);
    public static final Item BIRCH_LOG = item("birch_log", 64);
    public static final Item OAK_PLANKS = item("oak_planks", 64);
    public static final Item OAK_LEAVES = item("oak_leaves", 64);
    public static final Item IRON_ORE = item("iron_ore", 64);
    public static final Item OBSIDIAN = item("obsidian", 64);
    public static final Item BEDROCK = item("bedrock", 64);
    public static final Item MAGMA_BLOCK = item("magma_block", 64);
    public static final Item LADDER = item("ladder", 64);
    public static final Item CAKE = item("cake", 1);
    public static final Item BOW = item("bow", 1);
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", "pickaxe", 2F, 59);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", "pickaxe", 6F, 250);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", "pickaxe", 8F, 1561);
    public static final Item IRON_AXE = tool("iron_axe", "axe", 6F, 250);
    public static final Item IRON_SHOVEL = tool("iron_shovel", "shovel", 6F, 250);
    public static final Item IRON_SWORD = tool("iron_sword", null, 1F, 250);
    public static final Item APPLE = food("apple", 4, 0.3F, false, 64);
    public static final Item GOLDEN_APPLE = food("golden_apple", 4, 1.2F, true, 64);
    public static final Item ENCHANTED_GOLDEN_APPLE = food("enchanted_golden_apple", 4, 1.2F, true, 64);
    public static final Item MELON_SLICE = food("melon_slice", 2, 0.3F, false, 64);
    public static final Item SWEET_BERRIES = food("sweet_berries", 2, 0.1F, false, 64);
    public static final Item GLOW_BERRIES = food("glow_berries", 2, 0.1F, false, 64);
    public static final Item CHORUS_FRUIT = food("chorus_fruit", 4, 0.3F, true, 64);
    public static final Item CARROT = food("carrot", 3, 0.6F, false, 64);
    public static final Item GOLDEN_CARROT = food("golden_carrot", 6, 1.2F, false, 64);
    public static final Item POTATO = food("potato", 1, 0.3F, false, 64);
    public static final Item BAKED_POTATO = food("baked_potato", 5, 0.6F, false, 64);
    public static final Item POISONOUS_POTATO = food("poisonous_potato", 2, 0.3F, false, 64);
    public static final Item BEETROOT = food("beetroot", 1, 0.6F, false, 64);
    public static final Item BEETROOT_SOUP = food("beetroot_soup", 6, 0.6F, false, 1);
    public static final Item DRIED_KELP = food("dried_kelp", 1, 0.3F, false, 64);
    public static final Item BEEF = food("beef", 3, 0.3F, false, 64);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 0.8F, false, 64);
    public static final Item PORKCHOP = food("porkchop", 3, 0.3F, false, 64);
    public static final Item COOKED_PORKCHOP = food("cooked_porkchop", 8, 0.8F, false, 64);
    public static final Item MUTTON = food("mutton", 2, 0.3F, false, 64);
    public static final Item COOKED_MUTTON = food("cooked_mutton", 6, 0.8F, false, 64);
    public static final Item CHICKEN = food("chicken", 2, 0.3F, false, 64);
    public static final Item COOKED_CHICKEN = food("cooked_chicken", 6, 0.6F, false, 64);
    public static final Item RABBIT = food("rabbit", 3, 0.3F, false, 64);
    public static final Item COOKED_RABBIT = food("cooked_rabbit", 5, 0.6F, false, 64);
    public static final Item COD = food("cod", 2, 0.1F, false, 64);
    public static final Item COOKED_COD = food("cooked_cod", 5, 0.6F, false, 64);
    public static final Item SALMON = food("salmon", 2, 0.1F, false, 64);
    public static final Item COOKED_SALMON = food("cooked_salmon", 6, 0.8F, false, 64);
    public static final Item TROPICAL_FISH = food("tropical_fish", 1, 0.1F, false, 64);
    public static final Item PUFFERFISH = food("pufferfish", 1, 0.1F, false, 64);
    public static final Item BREAD = food("bread", 5, 0.6F, false, 64);
    public static final Item COOKIE = food("cookie", 2, 0.1F, false, 64);
    public static final Item PUMPKIN_PIE = food("pumpkin_pie", 8, 0.3F, false, 64);
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.1F, false, 64);
    public static final Item SPIDER_EYE = food("spider_eye", 2, 0.8F, false, 64);
    public static final Item MUSHROOM_STEW = food("mushroom_stew", 6, 0.6F, false, 1);
    public static final Item RABBIT_STEW = food("rabbit_stew", 10, 0.6F, false, 1);
    public static final Item SUSPICIOUS_STEW = food("suspicious_stew", 6, 0.6F, true, 1);
    public static final Item HONEY_BOTTLE = food("honey_bottle", 6, 0.1F, true, 16);

    private static Item register(String path, DataComponentMap components, int stack, String toolKind, float speed) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        return BuiltInRegistries.ITEM.register(id, new Item(id, components, stack, toolKind, speed));
    }

    private static Item item(String path, int stack) {
        return register(path, new DataComponentMap(), stack, null, 1.0F);
    }

    private static Item tool(String path, String kind, float speed, int durability) {
        return register(path, new DataComponentMap().set(DataComponents.MAX_DAMAGE, durability).set(DataComponents.DAMAGE, 0), 1, kind, speed);
    }

    /** FOOD with saturation = nutrition x modifier x 2, and CONSUMABLE (1.6 s). */
    private static Item food(String path, int nutrition, float saturationModifier, boolean alwaysEat, int stack) {
        return register(path, new DataComponentMap()
                .set(DataComponents.FOOD, new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, alwaysEat))
                .set(DataComponents.CONSUMABLE, new Consumable(1.6F)), stack, null, 1.0F);
    }

    /** Stand-in internal: loads the constants into BuiltInRegistries.ITEM. */
    public static void bootstrap() {}
}
