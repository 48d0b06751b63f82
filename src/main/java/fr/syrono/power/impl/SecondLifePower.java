package fr.syrono.power.impl;

import fr.syrono.network.PowerFlashPayload;
import fr.syrono.player.PlayerPowerData;
import fr.syrono.player.PowerManager;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerType;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Seconde vie : un coup mortel laisse le joueur en vie avec la moitie de sa vie, comme un
 * totem d'immortalite. Le pouvoir se recharge ensuite pendant {@value #COOLDOWN_SECONDS} s.
 */
public class SecondLifePower extends Power {

    /** Temps de recharge en secondes (10 minutes). */
    public static final int COOLDOWN_SECONDS = 600;

    /** Part de la vie maximale rendue au joueur sauve. */
    public static final float HEALTH_RESTORED = 0.5F;

    public SecondLifePower() {
        // Cooldowns are counted in ticks at 20 per second, so 600 s gives 12000 ticks.
        super("second_life", PowerRarity.LEGENDARY, PowerType.PASSIVE, COOLDOWN_SECONDS * 20);
    }

    @Override
    public boolean allowDeath(ServerPlayer player, DamageSource source, float damage) {
        MinecraftServer server = player.level().getServer();
        PlayerPowerData data = PowerManager.data(player);
        long now = PowerManager.gameTime(server);
        // Still recharging: the death goes ahead.
        if (data.cooldownEnd(id()) > now) {
            return true;
        }
        // Half of the maximum health: a 20-point player comes back with 10.
        player.setHealth(player.getMaxHealth() * HEALTH_RESTORED);
        ServerLevel level = player.level();
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, player.getX(), player.getY() + 1.0D, player.getZ(),
                40, 0.5D, 0.8D, 0.5D, 0.3D);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        // The client plays the item activation with the power's food, like a totem.
        ServerPlayNetworking.send(player, new PowerFlashPayload(id()));
        // The cooldown starts only after a save, so another lethal hit within it is allowed by the
        // check above.
        data.setCooldownEnd(id(), now + PowerManager.cooldownTicks(server, this));
        // Runs after the cooldown change so that the change is what gets synced.
        PowerManager.sync(player);
        return false;
    }
}
