package fr.syrono.client;

import fr.syrono.food.FoodCatalog;
import fr.syrono.network.DiscoveriesPayload;
import fr.syrono.network.RarityHintsPayload;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Client mirror of the server's discovery mappings (food → power), driven by {@link DiscoveriesPayload}.
 */
public final class ClientDiscoveries {

    /** food → power, as received from the server. */
    private static final Map<Identifier, Identifier> DISCOVERIES = new HashMap<>();
    /** food → rarity, replica of the server's {@link RarityHintsPayload}. */
    private static final Map<Identifier, PowerRarity> HINTS = new HashMap<>();

    private ClientDiscoveries() {}

    /** Applies a {@link DiscoveriesPayload}: adds the carried entries, clearing first on a (re)sync. */
    public static void apply(DiscoveriesPayload payload) {
        // Only a full resync wipes the map; an incremental payload merges in, with a later entry
        // for the same food replacing the earlier one.
        if (payload.replaceAll()) {
            DISCOVERIES.clear();
        }
        DISCOVERIES.putAll(payload.discoveries());
    }

    /** Applies a {@link RarityHintsPayload}: replaces the hint map with the carried entries. */
    public static void applyHints(RarityHintsPayload payload) {
        // Hints are always replaced wholesale, never merged; keys this client does not recognise
        // as a rarity are silently dropped.
        HINTS.clear();
        payload.hints().forEach((food, key) -> {
            PowerRarity rarity = PowerRarity.byKey(key);
            if (rarity != null) {
                HINTS.put(food, rarity);
            }
        });
    }

    /** The rarity the server hinted for {@code food}, or {@code null} when there is none. */
    @Nullable
    public static PowerRarity rarityHint(Identifier food) {
        return HINTS.get(food);
    }

    /** Forgets every discovery and hint (e.g. on disconnect). */
    public static void clear() {
        DISCOVERIES.clear();
        HINTS.clear();
    }

    /** An unmodifiable view of all known (food → power) discoveries. */
    public static Map<Identifier, Identifier> all() {
        return Collections.unmodifiableMap(DISCOVERIES);
    }

    /** The power a known food grants, or {@code null} when undiscovered. */
    @Nullable
    public static Power powerOf(Identifier food) {
        // An undiscovered food yields a null id here, so the result is whatever the registry
        // returns for null.
        return PowerRegistry.get(DISCOVERIES.get(food));
    }

    /** The known foods that grant {@code power}, sorted by id (a power can have several foods). */
    public static List<Identifier> foodsFor(Power power) {
        List<Identifier> foods = new ArrayList<>();
        DISCOVERIES.forEach((food, id) -> {
            if (id.equals(power.id())) {
                foods.add(food);
            }
        });
        // Sorting makes the icon choice and listing order stable, since the backing HashMap has no
        // order.
        foods.sort(Identifier::compareTo);
        return foods;
    }

    /** A representative food stack for {@code power}: the first food the player <em>ate</em>, else the first known food. */
    public static ItemStack iconFor(Power power) {
        List<Identifier> foods = foodsFor(power);
        // Prefers a food the player actually ate over one learned only from others, so the icon
        // matches the player's own history.
        for (Identifier food : foods) {
            if (ClientPowerState.hasEaten(food)) {
                return new ItemStack(FoodCatalog.itemOf(food));
            }
        }
        return foods.isEmpty() ? ItemStack.EMPTY : new ItemStack(FoodCatalog.itemOf(foods.getFirst()));
    }
}
