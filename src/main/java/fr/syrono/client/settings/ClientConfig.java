package fr.syrono.client.settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import fr.syrono.SyroNo;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.jspecify.annotations.Nullable;

/**
 * The player's own display options, kept on this machine (never sent to the server) in
 * {@code config/syrono-client.json}.
 * <p>
 * Loaded on first use; a missing, unreadable or malformed file gives the defaults, and keys
 * absent from the file keep their default value.
 */
public final class ClientConfig {
    private static final String FILE_NAME = SyroNo.MOD_ID + "-client.json";
    /**
     * Fields map to JSON keys by name. Renaming a field makes a saved value fall back to its
     * default.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Filled on the first get() and kept for the rest of the session. Later edits to the file are
     * not reread.
     */
    @Nullable
    private static ClientConfig instance;

    /** The mod's own language code, see {@link ModLanguage#CODES}. */
    public String language = ModLanguage.ENGLISH;
    /** Reveal cards close by themselves after a while instead of waiting for the dismiss key. */
    public boolean revealAutoClose = true;
    /** Power bar on the right edge of the screen rather than the left. */
    public boolean barOnRight = false;
    /** Full-screen effects such as the time-stop tint. */
    public boolean screenEffects = true;
    /** Toasts when another player discovers a power. */
    public boolean discoveryToasts = true;

    public static ClientConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    private static ClientConfig load() {
        Path file = file();
        // A missing file, or a directory at that path, gives the defaults without a warning.
        if (!Files.isRegularFile(file)) {
            return new ClientConfig();
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson builds the object through the implicit no-arg constructor, so the field
            // initialisers above supply the values for absent keys.
            ClientConfig config = GSON.fromJson(reader, ClientConfig.class);
            // An empty file parses to null.
            if (config == null) {
                return new ClientConfig();
            }
            return config;
        } catch (IOException | JsonParseException exception) {
            // The broken file is left as it is; the next save() replaces it.
            SyroNo.LOGGER.warn("Could not read {}, using the default options", file, exception);
            return new ClientConfig();
        }
    }

    public void save() {
        Path file = file();
        try {
            // Creates the config directory if absent. newBufferedWriter then truncates any earlier
            // file before the new content is written.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            // The options still apply for this session; only their persistence is lost.
            SyroNo.LOGGER.warn("Could not save {}", file, exception);
        }
    }
}
