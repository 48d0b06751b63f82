/*
 * Persists a world's settings and a configured flag in the server's saved data. get loads or
 * creates the instance; update replaces the settings with a sanitized copy, raises the flag and
 * marks the data dirty so it is written on the next save.
 */
package fr.syrono.settings;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.syrono.SyroNo;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Réglages du monde. Le drapeau {@link #configured} est levé dès que des réglages ont été
 * enregistrés une première fois.
 */
public final class WorldSettingsState extends SavedData {

    public static final Codec<WorldSettingsState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("configured", false).forGetter(s -> s.configured),
            WorldSettings.CODEC.optionalFieldOf("settings", WorldSettings.DEFAULT).forGetter(s -> s.settings)
    ).apply(i, WorldSettingsState::new));

    public static final SavedDataType<WorldSettingsState> TYPE = new SavedDataType<>(
            SyroNo.id("settings"), WorldSettingsState::new, CODEC, null);

    private boolean configured;
    private WorldSettings settings;

    public WorldSettingsState() {
        // A fresh state is unconfigured and holds DEFAULT.
        this(false, WorldSettings.DEFAULT);
    }

    private WorldSettingsState(boolean configured, WorldSettings settings) {
        this.configured = configured;
        // Loaded settings are sanitized too, so disabled ids no longer in the registry are dropped
        // on load.
        this.settings = settings.sanitized();
    }

    public static WorldSettingsState get(MinecraftServer server) {
        // Returns the stored instance, creating one with the no-argument constructor when the save
        // has none.
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    public static WorldSettings settings(MinecraftServer server) {
        return get(server).settings;
    }

    public boolean configured() {
        return configured;
    }

    public WorldSettings settings() {
        return settings;
    }

    public void update(WorldSettings newSettings) {
        settings = newSettings.sanitized();
        configured = true;
        // Without this the change would stay in memory and not be written.
        setDirty();
    }
}
