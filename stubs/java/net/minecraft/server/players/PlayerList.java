// Stand-in for Minecraft's PlayerList: the online players, joining (with the configuration phase), respawn and player files.
package net.minecraft.server.players;

import java.nio.file.*;
import java.util.*;
import com.google.gson.*;
import host.ClientHost;
import net.fabricmc.fabric.api.attachment.v1.*;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.*;
import net.minecraft.world.entity.Entity;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A snapshot: listeners may respawn players while iterating. */
    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /** Stand-in internal. */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equals(name)) return p;
        return null;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : getPlayers()) {
            if (overlay) p.sendOverlayMessage(message);
            else p.sendSystemMessage(message);
        }
    }

    /** Stand-in internal: configuration phase, then the player enters the world (JOIN). Null when turned away. */
    public ServerPlayer join(String name, boolean local, boolean vanilla) {
        // A second login under a name that is already online throws here, while the game kicks the
        // earlier connection instead.
        if (getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already online");
        ServerConfigurationPacketListenerImpl config = new ServerConfigurationPacketListenerImpl(name, local, vanilla);
        ServerConfigurationConnectionEvents.CONFIGURE.invoker().onSendConfiguration(config, server);
        if (config.isDisconnected()) return null;
        if (local) server.setSingleplayerOwner(name);

        Path file = file(ServerPlayer.offlineId(name));
        JsonObject saved = Files.exists(file) ? MinecraftServer.readJson(file).getAsJsonObject() : null;
        ServerLevel level = server.overworld();
        if (saved != null) {
            for (ServerLevel l : server.getAllLevels()) {
                if (l.dimension().identifier().toString().equals(saved.get("dimension").getAsString())) level = l;
            }
        }
        ServerPlayer player = new ServerPlayer(server, level, name);
        // New players start at a fixed 0.5, 64, 0.5 in this stub, whereas the game places them at
        // the world spawn.
        player.snapTo(0.5, 64, 0.5, 0, 0);
        if (saved != null) load(player, saved);
        player.setOnGround(!level.getBlockState(player.blockPosition().below()).isAir());
        player.connection = new ServerGamePacketListenerImpl(player, local);
        players.add(player);
        level.addFreshEntity(player);
        if (local) ClientHost.connect(player);
        System.out.println("[server] " + name + " joined the game");
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
        return player;
    }

    /** Stand-in internal: a new ServerPlayer replaces the old one (after death, alive = false). */
    public ServerPlayer respawn(ServerPlayer old, boolean alive) {
        ServerLevel level = alive ? old.level() : server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, old.getName().getString());
        if (alive) fresh.snapTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        else fresh.snapTo(0.5, 64, 0.5, 0, 0);
        fresh.setGameMode(old.gameMode());
        fresh.setOnGround(!level.getBlockState(fresh.blockPosition().below()).isAir());
        for (AttachmentType<?> type : AttachmentRegistry.all()) if (alive || type.copyOnDeath()) copy(type, old, fresh);
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        if (!old.isRemoved()) old.remove(Entity.RemovalReason.DISCARDED);
        players.set(players.indexOf(old), fresh);
        level.addFreshEntity(fresh);
        if (fresh.connection.isLocal()) ClientHost.connect(fresh);
        System.out.println("[server] " + fresh.getName().getString() + " respawned");
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, alive);
        return fresh;
    }

    /** Stand-in internal: saves and removes every player (server stop). */
    public void removeAll() {
        for (ServerPlayer p : getPlayers()) {
            save(p);
            p.connection = null;
            p.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        }
        players.clear();
    }

    /** Stand-in internal. */
    public void saveAll() { for (ServerPlayer p : players) save(p); }

    private Path file(UUID id) { return server.getWorldPath().resolve("playerdata").resolve(id + ".json"); }

    /**
     * Writes a JSON file holding only the name, dimension, position, rotation and encodable
     * attachments, while the game writes a much fuller NBT file.
     */
    private void save(ServerPlayer p) {
        JsonObject json = new JsonObject();
        json.addProperty("name", p.getName().getString());
        json.addProperty("dimension", p.level().dimension().identifier().toString());
        JsonArray pos = new JsonArray();
        for (double d : new double[] {p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot()}) pos.add(d);
        json.add("pos", pos);
        JsonObject attachments = new JsonObject();
        for (AttachmentType<?> type : AttachmentRegistry.all()) {
            JsonElement value = encode(type, p);
            if (value != null) attachments.add(type.identifier().toString(), value);
        }
        json.add("attachments", attachments);
        MinecraftServer.writeJson(file(p.getUUID()), json);
    }

    private void load(ServerPlayer p, JsonObject json) {
        JsonArray pos = json.getAsJsonArray("pos");
        p.snapTo(pos.get(0).getAsDouble(), pos.get(1).getAsDouble(), pos.get(2).getAsDouble(),
                pos.get(3).getAsFloat(), pos.get(4).getAsFloat());
        JsonObject attachments = json.getAsJsonObject("attachments");
        for (AttachmentType<?> type : AttachmentRegistry.all()) {
            JsonElement value = attachments.get(type.identifier().toString());
            if (value != null && type.persistenceCodec() != null) decode(type, p, value);
        }
    }

    private static <A> JsonElement encode(AttachmentType<A> type, Entity e) {
        A value = e.getAttached(type);
        return value == null || type.persistenceCodec() == null ? null : type.persistenceCodec().encode(value);
    }

    private static <A> void decode(AttachmentType<A> type, Entity e, JsonElement json) {
        e.setAttached(type, type.persistenceCodec().decode(json));
    }

    private static <A> void copy(AttachmentType<A> type, Entity from, Entity to) {
        A value = from.getAttached(type);
        if (value != null) to.setAttached(type, value);
    }
}
