// Stand-in for Minecraft's Language: the current translation map (key -> text).
package net.minecraft.locale;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

public class Language {
    /** Number formats (%d, %.1f, %2$d) are turned into %s, as the game does. */
    private static final Pattern UNSUPPORTED_FORMAT = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");
    /**
     * Starts empty, so every key comes back as itself until inject, whereas Minecraft starts from
     * its bundled English.
     */
    private static volatile Language instance = new Language(Map.of());

    private final Map<String, String> translations;

    /** The map is kept as given. */
    protected Language(Map<String, String> translations) { this.translations = translations; }

    public static Language getInstance() { return instance; }

    /** Stand-in internal: installs the current language (the client calls it after loading the lang files). */
    public static void inject(Language language) { instance = language; }

    /** Stand-in internal: installs a plain copy of the given translations. */
    public static void inject(Map<String, String> translations) { inject(new Language(Map.copyOf(translations))); }

    /** Reads a lang JSON object ({"key": "text", ...}); throws on malformed JSON or a non-string value. */
    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        JsonElement root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        if (!root.isJsonObject()) throw new IllegalArgumentException("Language file is not a JSON object");
        JsonObject obj = root.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
                throw new IllegalArgumentException("Expected a string for '" + e.getKey() + "', got " + v);
            }
            output.accept(e.getKey(), UNSUPPORTED_FORMAT.matcher(v.getAsString()).replaceAll("%$1s"));
        }
    }

    public String getOrDefault(String key) { return translations.getOrDefault(key, key); }
}
