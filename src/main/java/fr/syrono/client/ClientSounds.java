package fr.syrono.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Interface sounds of the mod's screens and HUD, played locally as UI sounds (not positioned in
 * the world, not heard by other players).
 */
public final class ClientSounds {
    private ClientSounds() {
    }

    /**
     * Pitch comes before volume, as in forUI. Pitch 1 is the sound's normal speed, so 0.5 plays it
     * an octave lower.
     */
    public static void play(SoundEvent sound, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    /** Same for the sounds that the game registers as holders. */
    public static void play(Holder<SoundEvent> sound, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    /** A low dull note for a refused action (locked option, power unavailable). */
    public static void deny() {
        // Half pitch keeps it clearly apart from the 0.8 bass note the settings play to arm a
        // confirmation.
        play(SoundEvents.NOTE_BLOCK_BASS, 0.5F, 0.7F);
    }
}
