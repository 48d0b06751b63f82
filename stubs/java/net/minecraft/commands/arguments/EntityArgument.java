// Stand-in for Minecraft's EntityArgument: a player given by name, or @s / @p for the player running the command.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        // @p resolves to the running player here, whereas Minecraft's @p picks the nearest player.
        if (selector.equals("@s") || selector.equals("@p")) return source.getPlayerOrException();
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            if (player.getName().getString().equals(selector)) return player;
        }
        throw new CommandSyntaxException("No player was found");
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        if (text.isEmpty()) throw new CommandSyntaxException("Expected a player name");
        return text;
    }
}
