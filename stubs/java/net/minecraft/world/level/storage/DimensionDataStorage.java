// Stand-in for Minecraft's DimensionDataStorage: saved data read from and written to the world's data folder as JSON.
package net.minecraft.world.level.storage;

import java.nio.file.*;
import java.util.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<Identifier, Entry<?>> loaded = new LinkedHashMap<>();

    public DimensionDataStorage(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        Entry<?> entry = loaded.get(type.id());
        if (entry == null) {
            Path file = file(type.id());
            T data = Files.exists(file) ? type.codec().decode(MinecraftServer.readJson(file)) : type.constructor().get();
            entry = new Entry<>(type, data);
            loaded.put(type.id(), entry);
        }
        return (T) entry.data;
    }

    /** Stand-in internal: writes every loaded data marked dirty through its codec. */
    public void save() { for (Entry<?> entry : loaded.values()) if (entry.data.isDirty()) entry.write(this); }

    /**
     * Uses namespace/path.json; Minecraft stores saved data as compressed NBT .dat files.
     */
    private Path file(Identifier id) { return dir.resolve(id.getNamespace()).resolve(id.getPath() + ".json"); }

    private record Entry<T extends SavedData>(SavedDataType<T> type, T data) {
        void write(DimensionDataStorage storage) {
            MinecraftServer.writeJson(storage.file(type.id()), type.codec().encode(data));
            data.setDirty(false);
        }
    }
}
