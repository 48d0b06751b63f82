package fr.syrono.client.settings;

import fr.syrono.SyroNo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The mod's own language switch, independent of vanilla's language option.
 * <p>
 * The chosen locale's file is loaded from every resource pack that carries it
 * and layered over the already-merged language map.
 * <p>
 * Both bundled translations ship per locale under our namespace:
 * {@code assets/syrono/lang/{en_us,fr_fr}.json}.
 */
public final class ModLanguage {
    public static final String ENGLISH = "en_us";
    public static final String FRENCH = "fr_fr";

    public static final List<String> CODES = List.of(ENGLISH, FRENCH);

    private ModLanguage() {
    }

    /** The effective locale code, guarding against a bad config value. */
    public static String current() {
        String code = ClientConfig.get().language;
        // A missing, edited or stale config value falls back to English rather than loading a
        // locale file that does not ship.
        return CODES.contains(code) ? code : ENGLISH;
    }

    /**
     * Layer the chosen translation over {@code target} (the language map already
     * built from resource packs). Every resource pack may carry its own copy of
     * the same file, so ALL of them are merged, not just one.
     */
    public static void applyTo(ResourceManager resources, Map<String, String> target) {
        Identifier file = SyroNo.id("lang/" + current() + ".json");
        // Packs are visited in stack order and each put overwrites, so a key from a later pack
        // wins over the same key from an earlier one.
        for (Resource resource : resources.getResourceStack(file)) {
            try (InputStream in = resource.open()) {
                Language.loadFromJson(in, target::put);
            } catch (IOException exception) {
                // A pack that fails to read is skipped; the remaining packs and the keys already
                // in the map still apply.
                SyroNo.LOGGER.warn("Could not load {} from pack {}", file, resource.sourcePackId(), exception);
            }
        }
    }

    /**
     * Persist the choice and reload the language so the merge above runs again.
     * A no-op for an unknown or already current code.
     */
    public static void set(String code) {
        // Comparing against current() rather than the raw config means a bad stored value counts
        // as English here too.
        if (!CODES.contains(code) || code.equals(current())) {
            return;
        }

        ClientConfig config = ClientConfig.get();
        config.language = code;
        // Saved before the reload so that applyTo, which reads the config through current(), sees
        // the new code.
        config.save();

        Minecraft minecraft = Minecraft.getInstance();
        // Rebuilds the language map, now including the chosen locale.
        minecraft.getLanguageManager().onResourceManagerReload(minecraft.getResourceManager());
    }
}
