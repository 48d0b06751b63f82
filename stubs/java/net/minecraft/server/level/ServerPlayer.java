// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection, messages, permissions, teleport and respawn.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.*;
import host.ClientHost;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.*;

public class ServerPlayer extends Player {
    /** Null before the player is in play and after it left. */
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private Input lastClientInput = Input.EMPTY;

    public ServerPlayer(net.minecraft.server.MinecraftServer server, ServerLevel level, String name) {
        super(level, offlineId(name), name);
    }

    public Input getLastClientInput() { return lastClientInput; }

    /** Stand-in internal: the keys the player's client holds (sent each client tick); they set its sneaking and sprinting. */
    public void setLastClientInput(Input input) {
        lastClientInput = input;
        setShiftKeyDown(input.shift());
        setSprinting(input.sprint());
    }

    /** The client learns the abilities (may fly, flying). */
    @Override
    public void onUpdateAbilities() {
        if (connection != null && connection.isLocal()) ClientHost.abilities(getAbilities());
    }

    /** Stand-in internal: the offline-mode profile id of a name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    public NameAndId nameAndId() { return new NameAndId(getUUID(), getName().getString()); }

    public PermissionSet permissions() { return permission -> level().getServer().isOp(nameAndId()); }

    public void sendOverlayMessage(Component message) { show("overlay", message.getString()); }

    public void sendSystemMessage(Component message) {
        Integer color = message.getStyle().getColor();
        show("chat", (color != null && color.equals(ChatFormatting.RED.getColor()) ? "<red> " : "") + message.getString());
    }

    /** Stand-in internal: prints what this player's screen shows; other players' lines are marked with their name. */
    public void show(String kind, String text) {
        boolean local = connection != null && connection.isLocal();
        System.out.println((local ? "" : "[to " + getName().getString() + "] ") + "[" + kind + "] " + text);
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
            float yRot, float xRot, boolean setCamera) {
        float newYRot = relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
        float newXRot = relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
        ServerLevel origin = level();
        if (level == origin) {
            // Only the rotations follow relatives here; x, y and z are always absolute and
            // setCamera is ignored, unlike Minecraft, where Relative.X, Y and Z offset the
            // position.
            snapTo(x, y, z, newYRot, newXRot);
            return true;
        }
        origin.removeEntityForTeleport(this);
        setLevel(level);
        snapTo(x, y, z, newYRot, newXRot);
        level.addFreshEntity(this);
        if (connection != null && connection.isLocal()) ClientHost.connect(this);
        System.out.println("[server] " + getName().getString() + " moved to " + level.dimension().identifier());
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(this, origin, level);
        return true;
    }

    /** Death, then an immediate respawn as a new ServerPlayer (the dead one is discarded). */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        var players = level().getServer().getPlayerList();
        // The respawn happens at once here; in Minecraft the dead player waits on the death screen
        // until the client asks to respawn.
        if (connection != null && players.getPlayer(getUUID()) == this) players.respawn(this, false);
    }
}
