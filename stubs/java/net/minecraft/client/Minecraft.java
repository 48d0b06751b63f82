// Stand-in for Minecraft's Minecraft: the client singleton (local player, level, GUI, options, window, language, sounds).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instance;

    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public final Font font = new Font();
    public final Options options = new Options();
    /**
     * A fixed 960x540 window at GUI scale 2, unlike the game's window, which follows the real
     * display.
     */
    private final Window window = new Window(960, 540, 2);
    public final Gui gui;
    public final MouseHandler mouseHandler;
    private final LanguageManager languageManager = new LanguageManager();
    private final SoundManager soundManager = new SoundManager();
    /**
     * Resources load straight from the classpath, not from the game's resource packs.
     */
    private final ResourceManager resourceManager = ResourceManager.classpath("assets");

    private Minecraft() {
        instance = this;
        gui = new Gui(this);
        mouseHandler = new MouseHandler(this);
    }

    /** The client, created on first use. */
    public static synchronized Minecraft getInstance() { return instance != null ? instance : new Minecraft(); }

    /** The stand-in never pauses: time is driven by the console's ticks. */
    public boolean isPaused() { return false; }

    public Window getWindow() { return window; }

    public LanguageManager getLanguageManager() { return languageManager; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public SoundManager getSoundManager() { return soundManager; }
}
