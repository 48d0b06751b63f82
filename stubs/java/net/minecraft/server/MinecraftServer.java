// Stand-in for Minecraft's MinecraftServer: the integrated server with its levels, players, ticks and saves.
package net.minecraft.server;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import com.google.gson.*;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.commands.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.*;
import net.minecraft.util.Util;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    /** Stand-in internal: JSON files written by the server. */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static MinecraftServer current;

    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final DimensionDataStorage dataStorage;
    private final ResourceManager resourceManager = ResourceManager.classpath("data");
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final TreeSet<String> ops = new TreeSet<>();
    private String owner;
    private boolean running;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
        Path file = worldDir.resolve("server.json");
        if (Files.exists(file)) {
            JsonObject json = readJson(file).getAsJsonObject();
            if (json.has("ops")) json.getAsJsonArray("ops").forEach(e -> ops.add(e.getAsString()));
            if (json.has("gameTime")) levels.values().forEach(l -> l.setGameTime(json.get("gameTime").getAsLong()));
        }
    }

    /** Stand-in internal: the running server, or null. */
    public static MinecraftServer current() { return current; }

    /** Stand-in internal: commands registered, then SERVER_STARTED. */
    public void start() {
        current = this;
        running = true;
        // Listeners get null where the game passes a CommandBuildContext.
        CommandRegistrationCallback.EVENT.invoker().register(commands, null, Commands.CommandSelection.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Stand-in internal: one server tick (50 ms of host time). */
    public void tickServer() {
        Util.advanceMillis(50);
        for (ServerLevel level : levels.values()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stand-in internal: saved data, players and server settings to the world folder. */
    public void saveEverything() {
        dataStorage.save();
        playerList.saveAll();
        JsonObject json = new JsonObject();
        JsonArray opList = new JsonArray();
        ops.forEach(opList::add);
        json.add("ops", opList);
        json.addProperty("gameTime", overworld().getGameTime());
        writeJson(worldDir.resolve("server.json"), json);
    }

    /** Stand-in internal: saves, removes the players, SERVER_STOPPED. */
    public void stop() {
        if (!running) return;
        saveEverything();
        playerList.removeAll();
        running = false;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        if (current == this) current = null;
    }

    public PlayerList getPlayerList() { return playerList; }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    /** Stand-in internal. */
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public ResourceManager getResourceManager() { return resourceManager; }

    /** Stand-in internal: the command dispatcher of this server. */
    public CommandDispatcher<CommandSourceStack> getCommands() { return commands; }

    /** Stand-in internal: the player whose client runs in this JVM, or null. */
    public ServerPlayer getLocalPlayer() {
        for (ServerPlayer p : playerList.getPlayers()) if (p.connection != null && p.connection.isLocal()) return p;
        return null;
    }

    /** Stand-in internal: the host of this single-player world (the first local player). */
    public void setSingleplayerOwner(String name) { if (owner == null) owner = name; }

    public boolean isSingleplayerOwner(NameAndId profile) { return profile.name().equals(owner); }

    /** Stand-in internal: operators, plus the owner. */
    public boolean isOp(NameAndId profile) { return isSingleplayerOwner(profile) || ops.contains(profile.name()); }

    /** Stand-in internal. */
    public void addOp(String name) { ops.add(name); }

    /** Stand-in internal. */
    public Path getWorldPath() { return worldDir; }

    /** Stand-in internal. */
    public static JsonElement readJson(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stand-in internal. */
    public static void writeJson(Path file, JsonElement json) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
