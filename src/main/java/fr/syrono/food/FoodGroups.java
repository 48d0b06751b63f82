package fr.syrono.food;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.syrono.SyroNo;
import fr.syrono.power.PowerRarity;
import fr.syrono.settings.WorldSettings;

import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;

/**
 * Les groupes d'aliments définis dans {@code food_groups.json}, chargé via le
 * ResourceManager du serveur.
 * <p>
 * Format du fichier :
 * <pre>
 * {
 *   "precious": { "foods": ["minecraft:golden_apple"] },
 *   "gamble":   { "foods": ["minecraft:cake", "..."] },
 *   "ordinary": { "weights": { "common": 55, "rare": 30, "epic": 10, "curse": 5 } }
 * }
 * </pre>
 * Un aliment absent des groupes « precious » et « gamble » est « ordinary ».
 * Les poids de chaque groupe sont ajustables via les réglages du monde.
 */
public final class FoodGroups {

    public static final Identifier FILE = SyroNo.id("food_groups.json");

    public static final String PRECIOUS = "precious";
    public static final String GAMBLE = "gamble";
    public static final String ORDINARY = "ordinary";

    /** L'ordre des groupes, réservés d'abord. */
    public static final List<String> ORDER = List.of(PRECIOUS, GAMBLE, ORDINARY);

    private final Map<String, Group> groups;

    /**
     * The map keeps insertion order, which names() and adjusted() rely on.
     */
    private FoodGroups(Map<String, Group> groups) {
        this.groups = groups;
    }

    /** Le groupe de ce nom (toujours présent pour les trois noms de ORDER). */
    public Group group(String name) {
        // Returns null for a name outside ORDER.
        return groups.get(name);
    }

    /** Mêmes groupes, avec les poids de chaque groupe réglés in-game. */
    public FoodGroups adjusted(WorldSettings settings) {
        // A new instance is built each time; this one keeps the weights from the file.
        Map<String, Group> adjusted = new LinkedHashMap<>();
        for (Map.Entry<String, Group> entry : groups.entrySet()) {
            Group group = entry.getValue();
            adjusted.put(entry.getKey(), new Group(group.name(), group.foods(),
                    settings.adjustWeights(group.name(), group.weights())));
        }
        return new FoodGroups(adjusted);
    }

    /** Le groupe d'un aliment : precious, gamble, ou ordinary par défaut. */
    public String groupOf(Identifier food) {
        // Precious is checked before gamble, so a food listed in both counts as precious.
        for (String name : List.of(PRECIOUS, GAMBLE)) {
            Group group = groups.get(name);
            if (group != null && group.foods().contains(food)) return name;
        }
        return ORDINARY;
    }

    /** Un groupe d'aliments et ses poids de tirage. */
    public record Group(String name, Set<Identifier> foods, Map<PowerRarity, Integer> weights) {

        /** Tirage au poids dans ce groupe. */
        public PowerRarity pick(Random random) {
            // Example: common 55, rare 30, epic 10, curse 5 gives total 100; a roll of 87 leaves
            // 32 after common and 2 after rare, and goes negative at epic. With all weights at
            // zero or empty, COMMON is returned.
            int total = weights.values().stream().mapToInt(Integer::intValue).sum();
            if (total <= 0) return PowerRarity.COMMON;
            // nextInt requires a positive bound, hence the check above.
            int roll = random.nextInt(total);
            for (Map.Entry<PowerRarity, Integer> entry : weights.entrySet()) {
                roll -= entry.getValue();
                if (roll < 0) return entry.getKey();
            }
            // Only reachable if the weights change during the loop; kept as the default.
            return PowerRarity.COMMON;
        }
    }

    /** Charge les groupes via le ResourceManager (datapacks compris). */
    public static FoodGroups load(MinecraftServer server) {
        // Going through the ResourceManager lets datapacks override the mod's own file.
        Optional<Resource> resource = server.getResourceManager().getResource(FILE);
        if (resource.isEmpty()) {
            SyroNo.LOGGER.error(
                    "File {} not found: every food is treated as ordinary.", FILE);
            return fallback();
        }
        // Any error, such as bad JSON or a wrong type, falls back to everything ordinary rather
        // than failing server start.
        try (Reader reader = resource.get().openAsReader()) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            Map<String, Group> groups = new LinkedHashMap<>();
            for (String name : ORDER) {
                // A missing group becomes an empty one, so all three names in ORDER are always
                // present.
                JsonObject json = root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
                groups.put(name, parseGroup(name, json));
            }
            return new FoodGroups(groups);
        } catch (Exception e) {
            SyroNo.LOGGER.error(
                    "File {} is unreadable: every food is treated as ordinary.", FILE, e);
            return fallback();
        }
    }

    private static Group parseGroup(String name, JsonObject json) {
        Set<Identifier> foods = new LinkedHashSet<>();
        if (json.has("foods")) {
            for (JsonElement element : json.getAsJsonArray("foods")) {
                // tryParse returns null for a malformed id instead of throwing.
                Identifier id = Identifier.tryParse(element.getAsString());
                // Les ids invalides ou absents du registre sont ignorés.
                if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                    foods.add(id);
                } else {
                    SyroNo.LOGGER.warn(
                            "Unknown food ignored in {}: {}", FILE, element);
                }
            }
        }
        Map<PowerRarity, Integer> weights = new EnumMap<>(PowerRarity.class);
        if (json.has("weights")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("weights").entrySet()) {
                PowerRarity rarity = PowerRarity.byKey(entry.getKey());
                if (rarity == null) {
                    SyroNo.LOGGER.warn(
                            "Unknown rarity ignored in {}: {}", FILE, entry.getKey());
                    continue;
                }
                // Negative weights are clamped to zero so the total used in pick stays correct.
                weights.put(rarity, Math.max(0, entry.getValue().getAsInt()));
            }
        }
        return new Group(name, foods, weights);
    }

    /** Repli si le fichier est absent ou illisible : tout est ordinary. */
    private static FoodGroups fallback() {
        Map<String, Group> groups = new LinkedHashMap<>();
        // Empty weights are harmless here: pick only applies to ordinary foods, and none fall in
        // these groups.
        groups.put(PRECIOUS, new Group(PRECIOUS, Set.of(), Map.of()));
        groups.put(GAMBLE, new Group(GAMBLE, Set.of(), Map.of()));
        Map<PowerRarity, Integer> weights = new EnumMap<>(PowerRarity.class);
        // Same weights as the example in the file format.
        weights.put(PowerRarity.COMMON, 55);
        weights.put(PowerRarity.RARE, 30);
        weights.put(PowerRarity.EPIC, 10);
        weights.put(PowerRarity.CURSE, 5);
        groups.put(ORDINARY, new Group(ORDINARY, Set.of(), weights));
        return new FoodGroups(groups);
    }

    /** Les noms des groupes, dans l'ordre de chargement. */
    public List<String> names() {
        return new ArrayList<>(groups.keySet());
    }
}
