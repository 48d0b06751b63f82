// Stand-in for Minecraft's SoundManager: plays a sound by printing `[sound] <id> pitch=.. volume=..`.
package net.minecraft.client.sounds;

import java.util.Locale;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
        System.out.println(String.format(Locale.ROOT, "[sound] %s pitch=%.2f volume=%.2f", sound.getLocation(), sound.getPitch(), sound.getVolume()));
    }
}
