/*
 * Builds the /syrono command tree and turns each subcommand into a call on the mod's managers,
 * reporting the outcome to the command source through translatable messages. register wires
 * literals and arguments to the private handlers; guide and settings carry no permission check,
 * while every other branch is gated by isGameMaster. Each handler returns the Brigadier result
 * count: 0 when nothing was done and a failure was reported, otherwise 1, or for dragon recompute
 * and distribution the number of dragons or foods handled. give and revoke resolve the typed power
 * name through findPower before touching the target player.
 */
package fr.syrono.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.syrono.dragon.DragonScaling;
import fr.syrono.food.FoodCatalog;
import fr.syrono.network.PreviewCardPayload;
import fr.syrono.player.PowerManager;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;
import fr.syrono.settings.SettingsManager;
import fr.syrono.world.WorldPowerState;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * La commande {@code /syrono}. {@code guide} et {@code settings} sont ouvertes à tous ; le reste
 * demande la permission de maître du jeu.
 */
public final class SyroNoCommand {

    private SyroNoCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // A requires() on a literal hides that whole branch, arguments included, from sources that
        // fail it, so the handlers never check permission themselves. give and revoke read the
        // power as a greedy string, so the rest of the line, colon included, reaches findPower
        // unsplit, while preview uses word() and so takes a single token. reroll has two executes:
        // the bare literal passes a null seed, the argument form a parsed long. dragon set uses
        // integer(0), so a negative level is refused by the parser before dragonSet runs.
        dispatcher.register(Commands.literal("syrono")
                .then(Commands.literal("guide")
                        .executes(context -> guide(context.getSource().getPlayerOrException())))
                .then(Commands.literal("settings")
                        .executes(context -> settings(context.getSource().getPlayerOrException())))
                .then(Commands.literal("give").requires(SyroNoCommand::isGameMaster)
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("power", StringArgumentType.greedyString())
                                        .executes(context -> give(context.getSource(),
                                                EntityArgument.getPlayer(context, "player"),
                                                StringArgumentType.getString(context, "power"))))))
                .then(Commands.literal("revoke").requires(SyroNoCommand::isGameMaster)
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("power", StringArgumentType.greedyString())
                                        .executes(context -> revoke(context.getSource(),
                                                EntityArgument.getPlayer(context, "player"),
                                                StringArgumentType.getString(context, "power"))))))
                .then(Commands.literal("reset").requires(SyroNoCommand::isGameMaster)
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(context -> reset(context.getSource(),
                                        EntityArgument.getPlayer(context, "player")))))
                .then(Commands.literal("reroll").requires(SyroNoCommand::isGameMaster)
                        .executes(context -> reroll(context.getSource(), null))
                        .then(Commands.argument("seed", LongArgumentType.longArg())
                                .executes(context -> reroll(context.getSource(),
                                        LongArgumentType.getLong(context, "seed")))))
                .then(Commands.literal("preview").requires(SyroNoCommand::isGameMaster)
                        .then(Commands.argument("rarity", StringArgumentType.word())
                                .executes(context -> preview(context.getSource(),
                                        StringArgumentType.getString(context, "rarity")))))
                .then(Commands.literal("dragon").requires(SyroNoCommand::isGameMaster)
                        .then(Commands.literal("set")
                                .then(Commands.argument("level", IntegerArgumentType.integer(0))
                                        .executes(context -> dragonSet(context.getSource(),
                                                IntegerArgumentType.getInteger(context, "level")))))
                        .then(Commands.literal("recompute")
                                .executes(context -> dragonRecompute(context.getSource()))))
                .then(Commands.literal("distribution").requires(SyroNoCommand::isGameMaster)
                        .executes(context -> distribution(context.getSource()))));
    }

    /**
     * Evaluated by Brigadier against each source as the tree is walked, not once at registration.
     */
    private static boolean isGameMaster(CommandSourceStack source) {
        return source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /**
     * getPlayerOrException runs in the lambda before this call, so a console or command block
     * source gets a command error and never reaches guide or settings.
     */
    private static int guide(ServerPlayer player) {
        PowerManager.openGuide(player);
        return 1;
    }

    private static int settings(ServerPlayer player) {
        // Never the first setup: that one is opened by the join of an editor.
        SettingsManager.openScreen(player, false);
        return 1;
    }

    /**
     * Returns 0 in two cases: an unknown name, which findPower has already reported, and a false
     * result from giveFromCommand, reported with the give.already message. Only a real grant sends
     * the success line.
     */
    private static int give(CommandSourceStack source, ServerPlayer target, String name) {
        Power power = findPower(source, name);
        if (power == null) {
            return 0;
        }
        // giveFromCommand reveals the power to the target like a food would.
        if (!PowerManager.giveFromCommand(target, power)) {
            source.sendFailure(Component.translatable("commands.syrono.give.already",
                    target.getDisplayName(), power.displayName()));
            return 0;
        }
        // The true flag lets the success line also reach other operators and the log, as for every
        // state-changing handler here; preview and distribution pass false since they change
        // nothing.
        source.sendSuccess(() -> Component.translatable("commands.syrono.give.success",
                power.displayName(), target.getDisplayName()), true);
        return 1;
    }

    /**
     * Mirrors give: 0 for an unknown name or when revoke returns false, reported with the
     * revoke.missing message.
     */
    private static int revoke(CommandSourceStack source, ServerPlayer target, String name) {
        Power power = findPower(source, name);
        if (power == null) {
            return 0;
        }
        if (!PowerManager.revoke(target, power)) {
            source.sendFailure(Component.translatable("commands.syrono.revoke.missing",
                    target.getDisplayName(), power.displayName()));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("commands.syrono.revoke.success",
                power.displayName(), target.getDisplayName()), true);
        return 1;
    }

    /**
     * Always returns 1; no failure case is reported, whatever the player held.
     */
    private static int reset(CommandSourceStack source, ServerPlayer target) {
        PowerManager.reset(target);
        source.sendSuccess(() -> Component.translatable("commands.syrono.reset.success",
                target.getDisplayName()), true);
        return 1;
    }

    /**
     * The null seed, set by the bare reroll literal, selects the overload that picks its own seed.
     */
    private static int reroll(CommandSourceStack source, @Nullable Long seed) {
        MinecraftServer server = source.getServer();
        if (seed == null) {
            PowerManager.rerollWorld(server);
        } else {
            PowerManager.rerollWorld(server, seed);
        }
        // The seed is read back, so a random one is shown too and can be given again later.
        long used = WorldPowerState.get(server).seed();
        source.sendSuccess(() -> Component.translatable("commands.syrono.reroll.success",
                String.valueOf(used)), true);
        return 1;
    }

    /**
     * Unlike the other operator branches this one needs a player source, since the card is sent to
     * the caller's own client.
     */
    private static int preview(CommandSourceStack source, String key) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // byKey returns null for an unknown key; that case ends here with 0 and the unknown_rarity
        // message.
        PowerRarity rarity = PowerRarity.byKey(key);
        if (rarity == null) {
            source.sendFailure(Component.translatable("commands.syrono.unknown_rarity", key));
            return 0;
        }
        // Only the card is shown; nothing is granted.
        ServerPlayNetworking.send(player, new PreviewCardPayload(rarity.key()));
        source.sendSuccess(() -> Component.translatable("commands.syrono.preview.success",
                rarity.displayName()), false);
        return 1;
    }

    /**
     * The parser has already ensured level is at least 0. force returns how many dragons took the
     * level, which picks the message.
     */
    private static int dragonSet(CommandSourceStack source, int level) {
        int dragons = DragonScaling.force(source.getServer(), level);
        // With no living dragon the level waits for the next dragon that loads.
        if (dragons == 0) {
            source.sendSuccess(() -> Component.translatable("commands.syrono.dragon.pending", level), true);
        } else {
            source.sendSuccess(() -> Component.translatable("commands.syrono.dragon.set", dragons, level), true);
        }
        return 1;
    }

    /**
     * The returned count is the number of dragons updated, so a run with no dragon gives 0 even
     * though a success line is sent. The level shown is the uneaten-food count read after
     * recompute.
     */
    private static int dragonRecompute(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        int dragons = DragonScaling.recompute(server);
        int level = DragonScaling.uneatenFoods(server);
        source.sendSuccess(() -> Component.translatable("commands.syrono.dragon.recomputed", dragons, level), true);
        return dragons;
    }

    /**
     * foods comes back grouped, and one chat line is sent per food after a header giving the food
     * count and the discovered count. The return value is that food count, or 0 with a failure
     * message when the world has no foods.
     */
    private static int distribution(CommandSourceStack source) {
        WorldPowerState world = WorldPowerState.get(source.getServer());
        List<Identifier> foods = world.foodsByGroup();
        if (foods.isEmpty()) {
            source.sendFailure(Component.translatable("commands.syrono.distribution.empty"));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("commands.syrono.distribution.header",
                foods.size(), world.discovered().size()), false);
        for (Identifier food : foods) {
            Power power = PowerRegistry.get(world.powerFor(food));
            // A power id missing from the registry (old save) is shown raw, in red.
            Component powerName = power != null ? power.displayName()
                    : Component.literal(String.valueOf(world.powerFor(food))).withStyle(ChatFormatting.RED);
            // The food's name comes from a fresh stack of its item, so the client shows the item's
            // usual hover name.
            Component foodName = new ItemStack(FoodCatalog.itemOf(food)).getHoverName();
            // line is built once per food; the supplier styles a copy, leaving line itself
            // unstyled.
            Component line = Component.translatable("commands.syrono.distribution.entry",
                    Component.translatable("commands.syrono.distribution.group." + world.groupOf(food)),
                    foodName, powerName);
            // Discovered foods are shown in white, the others in gray.
            source.sendSuccess(() -> line.copy().withStyle(world.isDiscovered(food)
                    ? ChatFormatting.WHITE : ChatFormatting.GRAY), false);
        }
        return foods.size();
    }

    /**
     * The power named by its path ({@code dash}) or its full id ({@code syrono:dash}); reports an
     * error and returns null when no power has that name.
     */
    private static @Nullable Power findPower(CommandSourceStack source, String name) {
        // The first power in registry order that matches wins, so if two namespaces share a path,
        // a bare path picks whichever is listed first, while a full id is exact.
        for (Power power : PowerRegistry.all()) {
            if (power.id().toString().equals(name) || power.id().getPath().equals(name)) {
                return power;
            }
        }
        source.sendFailure(Component.translatable("commands.syrono.unknown_power", name));
        return null;
    }
}
