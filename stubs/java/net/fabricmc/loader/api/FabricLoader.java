// Stand-in for Fabric Loader's FabricLoader: the loaded mods (read from every fabric.mod.json on the classpath) and the config folder.
package net.fabricmc.loader.api;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.loader.api.metadata.*;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    /**
     * Fabric Loader puts the config folder under the game directory; this stub reads a system
     * property, defaulting to run/config.
     */
    private final Path configDir = Path.of(System.getProperty("host.configDir", "run/config"));

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    List<Person> authors = new ArrayList<>();
                    if (json.has("authors")) {
                        for (JsonElement author : json.getAsJsonArray("authors")) {
                            authors.add(new Person(author.isJsonObject() ? author.getAsJsonObject().get("name").getAsString() : author.getAsString()));
                        }
                    }
                    // A repeated mod id silently replaces the earlier entry here, whereas Fabric
                    // Loader refuses to start with duplicate mods.
                    mods.put(json.get("id").getAsString(), new ModContainer(new ModMetadata(authors)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    /** Stand-in internal: ids of the loaded mods. */
    public Set<String> getModIds() { return mods.keySet(); }

    public Path getConfigDir() { return configDir; }
}
