/*
 * Checks the world's deal of one power per food and how it is saved. The first test requires every
 * catalogue food to be dealt a power, no pooled power to be dealt twice, and the golden foods to
 * get rare powers. It also requires the deal, the seed and the discoveries to come back the same
 * after a restart. The second test edits the saved world.json while the server is stopped, then
 * checks that a restart brings the deal back in line with the catalogue. Game.start runs before
 * each test here, not once per class.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.syrono.food.FoodCatalog;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;
import fr.syrono.power.Powers;
import fr.syrono.world.WorldPowerState;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DistributionTest {
    private static final Identifier LITTLE_HEART = Powers.LITTLE_HEART.id();

    @BeforeEach
    void start() {
        Game.start();
    }

    private static WorldPowerState world() {
        return WorldPowerState.get(Game.console().server());
    }

    private static Identifier mc(String path) {
        return Identifier.parse("minecraft:" + path);
    }

    @Test
    void everyFoodGetsAnExclusivePowerKeptAcrossRestart() {
        String shown = Game.run("/syrono distribution");
        // A copy of the deal, so it can be compared with the one read back after the restart.
        Map<Identifier, Identifier> drawn = Map.copyOf(world().distribution());
        List<Identifier> foods = FoodCatalog.foods();
        assertEquals(Set.copyOf(foods), drawn.keySet());
        assertTrue(shown.contains("[chat] " + foods.size() + " foods, 0 discovered:"), shown);
        // Three foods are listed as Precious and seven as Gamble.
        assertEquals(3, shown.lines().filter(l -> l.startsWith("[chat] [Precious] ")).count(), shown);
        assertEquals(7, shown.lines().filter(l -> l.startsWith("[chat] [Gamble] ")).count(), shown);

        // Little heart is left out because it may sit on more than one food; every other power
        // must appear once and come from the random pool.
        List<Identifier> pooled = drawn.values().stream().filter(id -> !id.equals(LITTLE_HEART)).toList();
        assertEquals(pooled.size(), Set.copyOf(pooled).size(), "a power held twice");
        assertTrue(PowerRegistry.randomPool().stream().map(Power::id).toList().containsAll(pooled));
        // Foods beyond the pool's size get little heart: with F foods and a pool of P powers, F -
        // P foods hold it.
        assertEquals(foods.size() - PowerRegistry.randomPool().size(), drawn.size() - pooled.size());
        // The three golden foods must each get an epic or legendary power.
        for (String food : List.of("golden_apple", "enchanted_golden_apple", "golden_carrot")) {
            PowerRarity rarity = PowerRegistry.get(drawn.get(mc(food))).rarity();
            assertTrue(rarity == PowerRarity.EPIC || rarity == PowerRarity.LEGENDARY, food + ": " + rarity);
        }

        long seed = world().seed();
        Game.run("restart");
        // After a restart the listing, the deal and the seed are all unchanged.
        assertEquals(shown, Game.run("/syrono distribution"));
        assertEquals(drawn, world().distribution());
        assertEquals(seed, world().seed());
        Game.run("eat minecraft:apple", "restart");
        // A discovery made before a restart is still there after it.
        assertEquals(Set.of(mc("apple")), world().discovered());
    }

    @Test
    void restartRefreshesTheSavedDistributionAgainstTheCatalogue() throws Exception {
        Map<Identifier, Identifier> before = new HashMap<>(world().distribution());
        long seed = world().seed();
        MinecraftServer server = Game.console().server();
        // The server is stopped first so the saved file can be edited and then read back on
        // restart.
        server.stop();
        Path file = server.getWorldPath().resolve("data/syrono/world.json");
        JsonObject saved = MinecraftServer.readJson(file).getAsJsonObject();
        JsonObject distribution = saved.getAsJsonObject("distribution");
        // The edits remove bread, point apple and cookie at the power syrono:gone, add
        // syrono:old_food, a food outside the catalogue, with dash, and mark cookie and old_food
        // as discovered.
        distribution.remove("minecraft:bread");
        distribution.addProperty("minecraft:apple", "syrono:gone");
        distribution.addProperty("minecraft:cookie", "syrono:gone");
        distribution.addProperty("syrono:old_food", "syrono:dash");
        JsonArray discovered = new JsonArray();
        discovered.add("minecraft:cookie");
        discovered.add("syrono:old_food");
        saved.add("discovered", discovered);
        MinecraftServer.writeJson(file, saved);

        Game.run("restart");
        Map<Identifier, Identifier> after = world().distribution();
        // After the restart the keys match the catalogue again: bread is back and old_food is gone
        // from both the deal and the discoveries.
        assertEquals(Set.copyOf(FoodCatalog.foods()), after.keySet());
        assertEquals(Set.of(mc("cookie")), world().discovered());
        // Cookie was discovered, so it keeps syrono:gone, and the seed stays the same.
        assertEquals(Identifier.parse("syrono:gone"), after.get(mc("cookie")));
        assertEquals(seed, world().seed());
        // Apart from cookie, no power is held twice and each one is in the random pool, so apple
        // got a valid power again.
        List<Identifier> held = after.entrySet().stream().filter(e -> !e.getKey().equals(mc("cookie")))
                .map(Map.Entry::getValue).toList();
        assertEquals(held.size(), Set.copyOf(held).size(), "a power held twice");
        assertTrue(held.stream().allMatch(id -> PowerRegistry.get(id) != null && PowerRegistry.get(id).inRandomPool()),
                after.toString());
        List.of("bread", "apple", "cookie").forEach(food -> before.remove(mc(food)));
        // Every other food keeps its earlier power, except those that held little heart.
        before.forEach((food, power) -> assertTrue(power.equals(LITTLE_HEART) || power.equals(after.get(food)),
                food + " was held"));
        String shown = Game.run("/syrono distribution");
        // The listing shows one discovery and cookie's arrow to syrono:gone.
        assertTrue(shown.contains("1 discovered") && shown.contains(" → syrono:gone"), shown);
    }
}
