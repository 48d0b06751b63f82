// Stand-in for Minecraft's SimpleSoundInstance: a plain sound; forUI makes an interface sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps just id, pitch and volume, not source or position.
 */
public record SimpleSoundInstance(Identifier getLocation, float getPitch, float getVolume) implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), pitch, volume);
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch, float volume) {
        return forUI(sound.value(), pitch, volume);
    }
}
