/*
 * Serves the world-settings screen and applies the edits sent back from it. openScreen sends the
 * current settings first and then the open request, revealing the seed only to players who pass
 * canEdit. apply resends unchanged settings to non-editors and refuses a redistribution after
 * discoveries unless the client allowed a reroll. Otherwise it stores the sanitized settings,
 * rerolls or generates the world's powers, updates dragon scaling and pushes settings,
 * discoveries, hints and starting powers to every online player.
 */
package fr.syrono.settings;

import fr.syrono.dragon.DragonScaling;
import fr.syrono.network.ApplySettingsPayload;
import fr.syrono.network.OpenSettingsPayload;
import fr.syrono.network.WorldSettingsPayload;
import fr.syrono.player.PowerManager;
import fr.syrono.world.WorldPowerState;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

/** Ouverture et application des réglages côté serveur. */
public final class SettingsManager {

    private SettingsManager() {}

    /** Qui peut modifier un monde : hôte en solo, ou permission de maître du jeu. */
    public static boolean canEdit(ServerPlayer player) {
        // The singleplayer host may edit even without gamemaster permission.
        return player.level().getServer().isSingleplayerOwner(player.nameAndId())
                || player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /** Envoie les réglages au seul joueur concerné. */
    public static void sendSettings(ServerPlayer player) {
        ServerPlayNetworking.send(player,
                new WorldSettingsPayload(WorldSettingsState.settings(player.level().getServer())));
    }

    /** Envoie les réglages puis demande au client d'ouvrir l'écran ; la graine n'est livrée qu'aux éditeurs. */
    public static void openScreen(ServerPlayer player, boolean firstSetup) {
        MinecraftServer server = player.level().getServer();
        boolean canEdit = canEdit(player);
        WorldPowerState world = WorldPowerState.get(server);
        sendSettings(player);
        // Non-editors receive 0 instead of the real seed; the third flag tells the client whether
        // any power has been discovered yet.
        ServerPlayNetworking.send(player, new OpenSettingsPayload(firstSetup, canEdit,
                !world.discovered().isEmpty(), canEdit ? world.seed() : 0L));
    }

    /** Valide les réglages envoyés par le client, puis redistribue si nécessaire. */
    public static void apply(ServerPlayer player, ApplySettingsPayload packet) {
        MinecraftServer server = player.level().getServer();
        if (!canEdit(player)) {
            // Resending the stored settings makes the client's screen fall back to them.
            sendSettings(player);
            return;
        }
        WorldSettingsState settingsState = WorldSettingsState.get(server);
        // Read before update, which sets configured to true, so this holds only for the first
        // saved edit.
        boolean firstSetup = !settingsState.configured();
        WorldSettings before = settingsState.settings();
        WorldSettings after = packet.settings().sanitized();
        WorldPowerState world = WorldPowerState.get(server);

        // A different seed or any change to luck, curses or disabled powers counts; cooldowns,
        // dragon and the other fields do not.
        boolean selectionChanged = packet.seed() != world.seed()
                || !before.sameDistributionAs(after);
        boolean alreadyDiscovered = !world.discovered().isEmpty();
        // With nothing discovered yet, a changed selection is regenerated without needing
        // allowReroll.
        if (selectionChanged && alreadyDiscovered && !packet.allowReroll()) {
            player.sendOverlayMessage(Component.translatable("message.syrono.settings_need_reroll")
                    .withStyle(ChatFormatting.RED));
            sendSettings(player);
            return;
        }

        settingsState.update(after);
        if (selectionChanged) {
            // Worlds with discoveries go through rerollWorld; a world with none just generates
            // from the new seed.
            if (alreadyDiscovered) PowerManager.rerollWorld(server, packet.seed());
            else world.generate(server, packet.seed());
        }
        if (before.dragon() != after.dragon()) {
            DragonScaling.onModeChanged(server, after.dragon());
        }

        // Every online player, not only the editor, receives the new state and any starting
        // powers.
        for (ServerPlayer target : server.getPlayerList().getPlayers()) {
            sendSettings(target);
            PowerManager.sendDiscoveries(target);
            PowerManager.sendRarityHints(target);
            PowerManager.giveStartingPowers(target);
        }
        player.sendOverlayMessage(Component.translatable("message.syrono.settings_saved")
                .withStyle(ChatFormatting.GREEN));
        // The guide opens only for the editor, and only on the first save.
        if (firstSetup) PowerManager.openGuideIfNew(player);
    }
}
