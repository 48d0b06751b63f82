// Stand-in for Minecraft's ClientLevel: the client's level (holds the local player and entities added to it; plays local sounds).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    @Override
    public void tickNonPassenger(Entity entity) {
        entity.tick();
        for (Entity passenger : entity.getPassengers()) tickPassenger(entity, passenger);
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) return;
        passenger.rideTick();
        for (Entity next : passenger.getPassengers()) tickPassenger(passenger, next);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Position, source and distance delay are ignored: the sound plays as a UI sound, unlike
        // Minecraft's positioned sound.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }
}
