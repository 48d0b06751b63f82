/*
 * Checks the rules layer directly, without the running game. FoodGroups are loaded from temporary
 * packs or the default lookup, then adjusted by WorldSettings, and the DistributionGenerator turns
 * foods, groups, a power pool and a seed into a food-to-power map. It also tests which powers
 * settings enable and how the blacklist is sanitized.
 */
package fr.syrono;

import static fr.syrono.power.PowerRarity.COMMON;
import static fr.syrono.power.PowerRarity.CURSE;
import static fr.syrono.power.PowerRarity.EPIC;
import static fr.syrono.power.PowerRarity.LEGENDARY;
import static fr.syrono.power.PowerRarity.RARE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.food.FoodGroups;
import fr.syrono.power.Power;
import fr.syrono.power.Powers;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettings.CooldownLength;
import fr.syrono.settings.WorldSettings.CurseLevel;
import fr.syrono.settings.WorldSettings.DeathPenalty;
import fr.syrono.settings.WorldSettings.DragonMode;
import fr.syrono.settings.WorldSettings.Luck;
import fr.syrono.world.DistributionGenerator;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;
import org.junit.jupiter.api.Test;

class RulesTest {
    private static final Identifier DASH = Powers.DASH.id();
    private static final Identifier FLIGHT = Powers.FLIGHT.id();
    private static final Identifier TIME_STOP = Powers.TIME_STOP.id();

    private static Identifier mc(String path) {
        return Identifier.parse("minecraft:" + path);
    }

    /** Groups loaded by the mod from a pack holding only this food_groups.json (none when null). */
    private static FoodGroups groups(@Nullable String json) throws IOException {
        // Writes data/syrono/food_groups.json into a fresh temporary directory, or leaves the
        // directory empty when json is null.
        Path pack = Files.createTempDirectory("pack");
        if (json != null) {
            Path file = Files.createDirectories(pack.resolve("data/syrono")).resolve("food_groups.json");
            Files.writeString(file, json);
        }
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // The loader has a null parent, so resource lookups made during loading see only the
        // temporary pack; the previous loader is restored in finally so later code on this thread
        // is unaffected.
        thread.setContextClassLoader(new URLClassLoader(new URL[] {pack.toUri().toURL()}, null));
        try {
            return FoodGroups.load(new MinecraftServer(pack));
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /**
     * Every setting besides luck, curses and the blacklist is fixed, so only those three vary
     * between tests.
     */
    private static WorldSettings settings(Luck luck, CurseLevel curses, Identifier... disabled) {
        return new WorldSettings(luck, curses, CooldownLength.NORMAL, 0, DeathPenalty.KEEP, false, false, true,
                false, DragonMode.NORMAL, List.of(disabled));
    }

    @Test
    void generatorFillsGroupsInOrderFallsBackAndEndsWithLittleHeart() throws IOException {
        FoodGroups groups = groups("""
                {"precious": {"foods": ["minecraft:golden_apple", "minecraft:golden_carrot"], "weights": {"epic": 1}},
                 "gamble": {"foods": ["minecraft:cake", "minecraft:pufferfish"], "weights": {"curse": 1}},
                 "ordinary": {"weights": {"legendary": 1}}}""");
        List<Power> pool = List.of(Powers.SPRINTER, Powers.DASH, Powers.FLIGHT, Powers.TIME_STOP, Powers.GLUTTON);
        List<Identifier> foods = List.of(mc("apple"), mc("bread"), mc("cake"), mc("golden_apple"),
                mc("golden_carrot"), mc("pufferfish"));
        DistributionGenerator.Result result = DistributionGenerator.generate(foods, groups, pool, 42);

        // Reading the key set as a list relies on the distribution keeping the order in which
        // foods were assigned.
        List<Identifier> order = List.copyOf(result.distribution().keySet());
        // Precious foods are assigned first and gamble foods next, with order inside a group left
        // free.
        assertEquals(Set.of(mc("golden_apple"), mc("golden_carrot")), Set.copyOf(order.subList(0, 2)));
        assertEquals(Set.of(mc("cake"), mc("pufferfish")), Set.copyOf(order.subList(2, 4)));
        assertEquals("gamble", result.groups().get(mc("cake")));
        List<Identifier> powers = List.copyOf(result.distribution().values());
        // epic drawn but empty: rare (lower) before legendary (higher); curse empty: the ladder from common
        assertEquals(List.of(DASH, Powers.GLUTTON.id(), Powers.SPRINTER.id(), Powers.LITTLE_HEART.id()),
                List.of(powers.get(0), powers.get(2), powers.get(3), powers.get(5)));
        // The two legendaries go to golden_carrot and to the first ordinary food, in either order.
        assertEquals(Set.of(FLIGHT, TIME_STOP), new HashSet<>(List.of(powers.get(1), powers.get(4))));
        // The same seed of 42 must reproduce an equal result.
        assertEquals(result, DistributionGenerator.generate(foods, groups, pool, 42));
    }

    @Test
    void foodGroupsSkipUnknownEntriesAndPreciousWinsOverGamble() throws IOException {
        FoodGroups groups = groups("""
                {"precious": {"foods": ["minecraft:golden_apple", "minecraft:no_such_food", "Not An Id"],
                              "weights": {"EPIC": 30, "legendary": -5, "mythic": 9}},
                 "gamble": {"foods": ["minecraft:golden_apple", "minecraft:cake"]}}""");
        // The unknown food and the malformed id are dropped instead of failing the load.
        assertEquals(Set.of(mc("golden_apple")), groups.group("precious").foods());
        // Rarity keys are read case-insensitively, the negative weight is raised to 0, and the
        // unknown rarity is dropped.
        assertEquals(Map.of(EPIC, 30, LEGENDARY, 0), groups.group("precious").weights());
        assertEquals("precious", groups.groupOf(mc("golden_apple")));
        assertEquals("gamble", groups.groupOf(mc("cake")));
        // Foods in no group fall back to ordinary, whose weights are empty here because the file
        // does not define it.
        assertEquals("ordinary", groups.groupOf(mc("apple")));
        assertEquals(Map.of(), groups.group("ordinary").weights());
        // A group with no weights always picks COMMON, whatever the random source.
        assertEquals(COMMON, groups.group("gamble").pick(new Random()));
    }

    @Test
    void foodGroupsFallBackToAllOrdinaryWhenTheFileIsMissingOrBroken() throws IOException {
        // Arrays.asList is used because List.of rejects the null entry; the inputs are no file,
        // unparsable JSON, and a group given as an array instead of an object.
        for (String json : Arrays.asList(null, "{ broken", "{\"precious\": [\"minecraft:golden_apple\"]}")) {
            FoodGroups groups = groups(json);
            assertEquals("ordinary", groups.groupOf(mc("golden_apple")), json);
            assertTrue(groups.group("precious").foods().isEmpty(), json);
            assertEquals(Map.of(COMMON, 55, RARE, 30, EPIC, 10, CURSE, 5), groups.group("ordinary").weights(), json);
        }
    }

    @Test
    void settingsAdjustTheFileWeightsByLuckAndCurses() throws IOException {
        // Loads without swapping the context class loader, so the groups come from the
        // food_groups.json found by the normal lookup.
        FoodGroups file = FoodGroups.load(new MinecraftServer(Files.createTempDirectory("world")));
        // Against ordinary weights of 55/30/10/5, stingy amounts to factors 1.6, 1.1 and 0.6 on
        // common, rare and epic (88, 33, 6), leaving curse at 5.
        assertEquals(Map.of(COMMON, 88, RARE, 33, EPIC, 6, CURSE, 5),
                file.adjusted(settings(Luck.STINGY, CurseLevel.NORMAL)).group("ordinary").weights());
        FoodGroups generousMany = file.adjusted(settings(Luck.GENEROUS, CurseLevel.MANY));
        // Generous with many curses gives 55×0.6=33, 30, 10×1.7=17 and a tripled curse weight of
        // 5×3=15.
        assertEquals(Map.of(COMMON, 33, RARE, 30, EPIC, 17, CURSE, 15), generousMany.group("ordinary").weights());
        assertEquals(Map.of(RARE, 10, EPIC, 34, LEGENDARY, 66, CURSE, 100), generousMany.group("gamble").weights());
        assertEquals(Map.of(EPIC, 51, LEGENDARY, 154), generousMany.group("precious").weights());
        // Chaos flattens every non-curse rarity to 25, and NONE zeroes the curse weight.
        assertEquals(Map.of(COMMON, 25, RARE, 25, EPIC, 25, LEGENDARY, 25, CURSE, 0),
                file.adjusted(settings(Luck.CHAOS, CurseLevel.NONE)).group("precious").weights());
        // The curse key stays present with weight 0, so get returns 0 rather than null.
        assertEquals(0, file.adjusted(settings(Luck.NORMAL, CurseLevel.NONE)).group("gamble").weights().get(CURSE));
    }

    @Test
    void settingsFilterThePoolAndSanitizeTheBlacklist() {
        // NONE disables the curse GLUTTON, and the blacklist disables DASH.
        WorldSettings noCurses = settings(Luck.NORMAL, CurseLevel.NONE, DASH);
        assertFalse(noCurses.isEnabled(Powers.GLUTTON));
        assertFalse(noCurses.isEnabled(Powers.DASH));
        assertTrue(noCurses.isEnabled(Powers.FLIGHT));
        assertTrue(settings(Luck.NORMAL, CurseLevel.NORMAL).isEnabled(Powers.GLUTTON));
        // LITTLE_HEART stays disabled even with curses on.
        assertFalse(settings(Luck.NORMAL, CurseLevel.NORMAL).isEnabled(Powers.LITTLE_HEART));
        WorldSettings sent = settings(Luck.NORMAL, CurseLevel.NORMAL, DASH, Identifier.parse("syrono:gone"), DASH, FLIGHT);
        // Sanitizing drops the unknown id and the repeated DASH, keeping first-seen order.
        assertEquals(List.of(DASH, FLIGHT), sent.sanitized().disabledPowers());
    }
}
