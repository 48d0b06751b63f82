// Stand-in for Minecraft's LootContext: the level and parameters a loot table is rolled with.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params = new HashMap<>();

    public LootContext(ServerLevel level) { this.level = level; }

    /** Stand-in builder: sets a parameter (null leaves it absent). */
    public <T> LootContext with(LootContextParam<T> key, T value) {
        if (value != null) params.put(key, value);
        return this;
    }

    public ServerLevel getLevel() { return level; }

    @SuppressWarnings("unchecked")
    public <T> T getOptional(LootContextParam<T> key) { return (T) params.get(key); }
}
