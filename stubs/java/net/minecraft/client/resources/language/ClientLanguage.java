// Stand-in for Minecraft's ClientLanguage: translations merged from the lang files of every namespace on the classpath.
package net.minecraft.client.resources.language;

import java.io.*;
import java.util.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.*;

public class ClientLanguage extends Language {
    private final Map<String, String> storage;

    private ClientLanguage(Map<String, String> storage) {
        super(storage);
        this.storage = storage;
    }

    /** Loads assets/<namespace>/lang/<code>.json for each code in order (later codes override), over every pack. */
    public static ClientLanguage loadFrom(ResourceManager resourceManager, List<String> filenames, boolean defaultRightToLeft) {
        Map<String, String> storage = new HashMap<>();
        Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        // Namespaces come from minecraft plus Fabric mod ids rather than the resource manager's
        // own namespaces, so lang files elsewhere are skipped.
        namespaces.addAll(FabricLoader.getInstance().getModIds());
        for (String code : filenames) {
            for (String namespace : namespaces) {
                Identifier file = Identifier.fromNamespaceAndPath(namespace, "lang/" + code + ".json");
                for (Resource resource : resourceManager.getResourceStack(file)) {
                    try (InputStream in = resource.open()) {
                        Language.loadFromJson(in, storage::put);
                    } catch (IOException | RuntimeException e) {
                        System.out.println("[error] could not load " + file + " from " + resource.sourcePackId() + ": " + e.getMessage());
                    }
                }
            }
        }
        return new ClientLanguage(Map.copyOf(storage));
    }

    @Override public String getOrDefault(String key) { return storage.getOrDefault(key, key); }
}
