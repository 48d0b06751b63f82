// Stand-in for Minecraft's CommandSourceStack: who runs a command (here always a player) and where its feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    /**
     * Never throws here, since every source is a player.
     */
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException { return player; }

    public MinecraftServer getServer() { return player.level().getServer(); }

    public PermissionSet permissions() { return player.permissions(); }

    /** Feedback in the player's chat; {@code broadcastToAdmins} is not shown to other operators here. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
