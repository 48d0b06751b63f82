/*
 * Collects every translation key the mod uses and checks that en_us and fr_fr both have it and
 * hold the same key set. Keys come from quoted literals matched in every Java source under
 * src/main/java/fr/syrono, from registries and enums read as components while the language is
 * emptied, and from names that per-file regexes pull out of a few GUI and input classes and that
 * collect turns into keys. everyKeyIsTranslated gathers the missing keys of both files before
 * asserting, so one failure lists them all.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.syrono.food.FoodGroups;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;
import fr.syrono.power.PowerType;
import fr.syrono.power.Powers;
import fr.syrono.power.PreviewPower;
import fr.syrono.settings.WorldSettings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraft.util.StringRepresentable;

import org.junit.jupiter.api.Test;

/** Every translation key the mod uses, literal or built, is in both language files. */
class LanguageKeysTest {
    /**
     * Resolved against the working directory, so the test has to run from the project root.
     */
    private static final Path SOURCES = Path.of("src/main/java/fr/syrono");
    /**
     * Matches a quoted key with at least one lowercase segment before syrono and one after, e.g.
     * "gui.syrono.title" gives gui.syrono.title, while "syrono.title" has nothing before syrono
     * and is skipped.
     */
    private static final Pattern LITERAL = Pattern.compile("\"((?:[a-z_]+\\.)+syrono(?:\\.[a-z0-9_]+)+)\"");

    private static Set<String> keys(String file) throws IOException {
        // The language files are read from the classpath, not the source tree.
        try (var in = LanguageKeysTest.class.getResourceAsStream("/assets/syrono/lang/" + file)) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return json.keySet();
        }
    }

    private static String read(String file) throws IOException {
        return Files.readString(SOURCES.resolve(file));
    }

    /** Every first group of {@code regex} in the source file, with a prefix and a suffix. */
    private static void collect(Set<String> out, String file, String regex, String prefix, String... suffixes) throws IOException {
        // For each match, adds one key per suffix, e.g. with prefix settings.syrono.option. and
        // suffixes "" and ".desc" a match name gives settings.syrono.option.name and
        // settings.syrono.option.name.desc.
        Matcher m = Pattern.compile(regex).matcher(read(file));
        while (m.find()) {
            for (String suffix : suffixes) {
                out.add(prefix + m.group(1) + suffix);
            }
        }
    }

    /** With no translation loaded, a translatable component reads as its key. */
    private static String key(net.minecraft.network.chat.Component component) {
        return component.getString();
    }

    private static Set<String> usedKeys() throws IOException {
        Set<String> used = new TreeSet<>();
        try (Stream<Path> files = Files.walk(SOURCES)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = LITERAL.matcher(Files.readString(file));
                while (m.find()) {
                    used.add(m.group(1));
                }
            }
        }
        // Registers the powers so PowerRegistry.all is filled; each power's name and description
        // must also read as exactly its translation key and that key plus .desc.
        Powers.init();
        for (Power power : PowerRegistry.all()) {
            used.add(power.translationKey());
            used.add(power.translationKey() + ".desc");
            assertEquals(power.translationKey(), key(power.displayName()));
            assertEquals(power.translationKey() + ".desc", key(power.description()));
        }
        for (PowerRarity rarity : PowerRarity.values()) {
            used.add(key(rarity.displayName()));
            // A preview power for each rarity contributes its own name and description keys.
            PreviewPower preview = new PreviewPower(rarity);
            used.add(key(preview.displayName()));
            used.add(key(preview.description()));
        }
        for (PowerType type : PowerType.values()) {
            used.add(key(type.displayName()));
        }
        // SettingsScreen: "settings.syrono.<option>." + value.getSerializedName()
        Map<String, StringRepresentable[]> values = Map.of(
                "luck", WorldSettings.Luck.values(), "curses", WorldSettings.CurseLevel.values(),
                "cooldowns", WorldSettings.CooldownLength.values(),
                "death_penalty", WorldSettings.DeathPenalty.values(), "dragon", WorldSettings.DragonMode.values());
        // Mirrors how SettingsScreen builds option value keys, one per serialized constant.
        values.forEach((option, constants) -> {
            for (StringRepresentable value : constants) {
                used.add("settings.syrono." + option + "." + value.getSerializedName());
            }
        });
        // One key per food group in FoodGroups.ORDER for the distribution command.
        for (String group : FoodGroups.ORDER) {
            used.add("commands.syrono.distribution.group." + group);
        }
        // These regexes only pick up names written in the exact call shapes shown, so a call
        // written differently is not collected.
        collect(used, "client/gui/SettingsScreen.java", "[A-Z]+\\(\"([a-z_]+)\", (?:true|false)\\)", "settings.syrono.tab.", "");
        collect(used, "client/gui/SettingsScreen.java", "(?:new Option\\(\\s*|toggle\\()\"([a-z_]+)\"",
                "settings.syrono.option.", "", ".desc");
        collect(used, "client/gui/SettingsScreen.java", "\"([a-z]+_all)\"", "settings.syrono.powers.", "");
        collect(used, "client/gui/CodexScreen.java", "[A-Z_]+\\(\"([a-z_]+)\"\\)", "codex.syrono.state.", "");
        collect(used, "client/gui/GuideScreen.java", "addSection\\(\"([a-z_]+)\"", "guide.syrono.", ".title");
        // Empty prefix with suffixes "" and "_minutes": each duration key and its minutes variant.
        collect(used, "client/gui/PowerInfo.java", "duration\\(\"([a-z_.]+)\"", "", "", "_minutes");
        collect(used, "client/input/PowerKeys.java", "Category\\.register\\(SyroNo\\.id\\(\"([a-z_]+)\"\\)\\)",
                "key.category.syrono.", "");
        return used;
    }

    @Test
    void everyKeyIsTranslated() throws IOException {
        Set<String> english = keys("en_us.json");
        Set<String> french = keys("fr_fr.json");
        Set<String> missing = new TreeSet<>();
        // Read the built keys with no translation loaded, then put the game's language back.
        Language loaded = Language.getInstance();
        // Emptying the language makes translatable components print their keys; the loaded
        // language is injected back in finally so later tests in the same JVM keep their text.
        Language.inject(Map.of());
        Set<String> used;
        try {
            used = usedKeys();
        } finally {
            Language.inject(loaded);
        }
        for (String key : used) {
            if (!english.contains(key)) missing.add("en_us: " + key);
            if (!french.contains(key)) missing.add("fr_fr: " + key);
        }
        assertTrue(missing.isEmpty(), () -> "Missing translations: " + missing);
        // Beyond coverage, both files must hold exactly the same keys, including ones no source
        // uses.
        assertEquals(new TreeSet<>(english), new TreeSet<>(french), "en_us and fr_fr have different keys");
    }
}
