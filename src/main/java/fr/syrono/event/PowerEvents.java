package fr.syrono.event;

import fr.syrono.command.SyroNoCommand;
import fr.syrono.dragon.DragonScaling;
import fr.syrono.player.PowerManager;
import fr.syrono.power.Power;
import fr.syrono.power.Powers;
import fr.syrono.power.TimeFreeze;
import fr.syrono.world.WorldPowerState;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** Enregistre toutes les intégrations Fabric : cycle de vie, joueur, combat, monde. */
public final class PowerEvents {

    private PowerEvents() {}

    public static void init() {
        // Partie démarrée.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> WorldPowerState.get(server).refresh(server));

        // Mise à l'échelle du dragon.
        DragonScaling.init();
        // Static freeze state in TimeFreeze outlives a single server run, so it is cleared on
        // stop; otherwise the next world started in the same process would inherit it.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> TimeFreeze.clear());

        // Connexion.
        ServerPlayerEvents.JOIN.register(PowerManager::onJoin);

        // Mort ET fin d'End : un respawn normal (fin du portail, mort) est un ServerPlayer
        // tout neuf pour lequel le JOIN ne se déclenche pas — on réapplique donc au respawn.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // The death penalty runs before reapplyAll so the reapplied powers start from the
            // already penalised state.
            if (!alive) PowerManager.applyDeathPenalty(newPlayer);
            // Les pouvoirs survivent au respawn.
            PowerManager.reapplyAll(newPlayer);
            // Sur une MORT, le joueur revient avec ses PV maximum.
            if (!alive) newPlayer.setHealth(newPlayer.getMaxHealth());
            // Le client doit re-recevoir son état après un respawn.
            PowerManager.sync(newPlayer);
        });

        // Changement de dimension : on réapplique les pouvoirs et on resynchronise le client.
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL
                .register((player, origin, destination) -> {
                    // A dimension change can rebuild the player's attributes and client state, so
                    // powers are reapplied and the client resynced, as on respawn.
                    PowerManager.reapplyAll(player);
                    PowerManager.sync(player);
                });

        // Boucle principale, une fois par tick serveur.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            TimeFreeze.tick();
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // Spectators and dead players get no power ticks; TimeFreeze still ticks once per
                // server tick regardless of players.
                if (player.isSpectator() || !player.isAlive()) continue;
                for (Power power : PowerManager.powersOf(player)) {
                    power.onTick(player);
                }
            }
        });

        // Un joueur inflige ou subit des dégâts.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) -> {
            Entity attacker = source.getEntity();
            // Self-inflicted damage does not count as an attack by the player.
            if (attacker instanceof ServerPlayer attackingPlayer && attackingPlayer != entity) {
                for (Power power : PowerManager.powersOf(attackingPlayer)) {
                    power.onAttack(attackingPlayer, entity, source, damageTaken);
                }
            }
            if (entity instanceof ServerPlayer victim) {
                for (Power power : PowerManager.powersOf(victim)) {
                    power.onDamaged(victim, source, damageTaken);
                }
            }
        });

        // Un joueur va subir des dégâts : chaque pouvoir peut les annuler.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof ServerPlayer player) {
                for (Power power : PowerManager.powersOf(player)) {
                    // The first power that refuses cancels the damage; later powers are not asked.
                    if (!power.allowDamage(player, source, amount)) return false;
                }
            }
            return true;
        });

        // Une créature (joueur ou non) est tuée.
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(
                (level, killer, killed, source) -> {
                    if (killer instanceof ServerPlayer killingPlayer) {
                        for (Power power : PowerManager.powersOf(killingPlayer)) {
                            power.onKill(killingPlayer, killed, source);
                        }
                        // Le vol de pouvoir ne concerne que les joueurs PvP.
                        if (killed instanceof ServerPlayer victim && victim != killingPlayer
                                && PowerManager.settings(level.getServer()).powerTheft()) {
                            // Theft needs two distinct players and the world's powerTheft setting;
                            // killing oneself never steals.
                            PowerManager.stealPower(killingPlayer, victim);
                        }
                    }
                });

        // Une créature va mourir : les pouvoirs d'un joueur peuvent annuler sa mort.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, damageAmount) -> {
            // 1) Le coup fatal compte comme une attaque pour le joueur attaquant.
            Entity attacker = source.getEntity();
            // The fatal hit is reported here as an attack, before death happens, so on-attack
            // powers see the killing blow too.
            if (attacker instanceof ServerPlayer killerPlayer && killerPlayer != entity) {
                for (Power power : PowerManager.powersOf(killerPlayer)) {
                    power.onAttack(killerPlayer, entity, source, damageAmount);
                }
            }
            // 2) Chaque pouvoir de la victime peut annuler sa mort.
            if (entity instanceof ServerPlayer player) {
                for (Power power : PowerManager.powersOf(player)) {
                    // Any single power returning false keeps the player alive; the remaining
                    // powers are skipped.
                    if (!power.allowDeath(player, source, damageAmount)) return false;
                }
            }
            return true;
        });

        // Un bloc vient d'être cassé.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
                for (Power power : PowerManager.powersOf(serverPlayer)) {
                    power.onBlockBroken(serverPlayer, serverLevel, pos, state);
                }
            }
        });

        // Table de butin : les pouvoirs peuvent modifier les drops des blocs.
        // Le contexte de cassage de bloc porte le joueur qui casse.
        LootTableEvents.MODIFY_DROPS.register((holder, context, drops) -> {
            BlockState state = context.getOptional(LootContextParams.BLOCK_STATE);
            Vec3 origin = context.getOptional(LootContextParams.ORIGIN);
            // Only block loot carries both a block state and an origin; other loot tables, such as
            // entity drops or chests, are left untouched.
            if (state == null || origin == null) return;
            Object thisEntity = context.getOptional(LootContextParams.THIS_ENTITY);
            // Drops from a block broken by anything other than a server player are not modified.
            if (!(thisEntity instanceof ServerPlayer player)) return;
            // The origin is the block's position as a Vec3; containing() floors it back to a
            // BlockPos.
            BlockPos pos = BlockPos.containing(origin);
            List<Power> powers = PowerManager.powersOf(player);
            // Collector takes the drops after the other powers have changed them.
            powers.sort(Comparator.comparing(power -> power == Powers.COLLECTOR));
            for (Power power : powers) {
                power.modifyBlockDrops(player, context.getLevel(), state, pos, drops);
            }
        });

        // Les commandes.
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) ->
                SyroNoCommand.register(dispatcher));
    }
}
