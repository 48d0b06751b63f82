package fr.syrono.food;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Catalogue canonique des aliments : au sens Syrono, le gâteau en fait
 * partie, même si {@link Items#CAKE} ne porte pas les composants food.
 */
public final class FoodCatalog {

    /** Le gâteau, compté comme aliment. */
    public static final Item CAKE = Items.CAKE;

    /**
     * Static-only utility class.
     */
    private FoodCatalog() {}

    /** Aliment au sens Syrono : composants food/consumable, ou gâteau. */
    public static boolean isFood(Item item) {
        // The cake is named explicitly because it lacks the food components; other items need both
        // FOOD and CONSUMABLE.
        return item == CAKE
                || (item.components().has(DataComponents.FOOD)
                    && item.components().has(DataComponents.CONSUMABLE));
    }

    /** Tous les aliments du jeu, dans un ordre stable (tri par id). */
    public static List<Identifier> foods() {
        // AIR is skipped explicitly; sorting by the string form of the id keeps the order
        // identical across runs and registry changes.
        List<Identifier> result = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR && isFood(item)) {
                result.add(BuiltInRegistries.ITEM.getKey(item));
            }
        }
        result.sort(Comparator.comparing(Identifier::toString));
        return result;
    }

    /** Même contenu, dans l'ordre du registre. */
    public static List<Identifier> foodsInGameOrder() {
        // Same filter as foods(), but unsorted, so it follows registry iteration order.
        List<Identifier> result = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR && isFood(item)) {
                result.add(BuiltInRegistries.ITEM.getKey(item));
            }
        }
        return result;
    }

    public static Identifier idOf(Item item) {
        return BuiltInRegistries.ITEM.getKey(item);
    }

    /** L'item derrière un id (AIR pour un id inconnu). */
    public static Item itemOf(Identifier id) {
        // An unknown id yields AIR, never null, so callers must test for AIR.
        return BuiltInRegistries.ITEM.getValue(id);
    }
}
