// Stand-in for Minecraft's SoundInstance: a sound to play (id, pitch, volume).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    Identifier getLocation();

    float getPitch();

    float getVolume();
}
