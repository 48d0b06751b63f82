/*
 * Tests the world settings screen, the client-side player options, and the ApplySettingsPayload
 * path from client to server. Screen tests click fixed coordinates and read text dumps, then
 * compare the stored WorldSettings, the world seed and the saved client config file. Payload tests
 * send settings directly to check that a non-editor is refused and that, once foods are
 * discovered, a new seed needs explicit consent.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.syrono.client.settings.ClientConfig;
import fr.syrono.client.settings.ModLanguage;
import fr.syrono.network.ApplySettingsPayload;
import fr.syrono.player.PowerManager;
import fr.syrono.power.Powers;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettings.Luck;
import fr.syrono.settings.WorldSettingsState;
import fr.syrono.world.WorldPowerState;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsTest {
    /**
     * Screen position of the save button, shared by every test.
     */
    private static final String SAVE = "click 308 242";

    @BeforeAll
    static void start() {
        Game.start();
    }

    @AfterEach
    void restoreClientOptions() {
        ModLanguage.set(ModLanguage.ENGLISH);
        ClientConfig config = ClientConfig.get();
        config.revealAutoClose = true;
        config.barOnRight = false;
        config.screenEffects = true;
        config.discoveryToasts = true;
        config.save();
    }

    @Test
    void screenSavesEveryWorldOptionAndRedistributes() {
        MinecraftServer server = Game.console().server();
        long before = WorldPowerState.get(server).seed();
        Game.run("as Player", "/syrono settings", "tick 10", "click 420 92");
        // The seed is shown as a line of at least six digits, possibly signed; its digits are
        // captured for the later comparison.
        Matcher seed = Pattern.compile("text: (-?\\d{6,})\\R").matcher(Game.run("screen"));
        assertTrue(seed.find());
        // The trailing 1 selects a different mouse button, which steps luck the other way to
        // Stingy.
        assertTrue(Game.run("click 378 130 1", "screen").contains("text: Stingy\n"));
        Game.run("click 378 130", "click 378 130", "click 378 168", "scroll 240 150 -5", "tick 10", "click 378 160", "click 378 198");
        Game.run("click 89 57", "click 378 92", "click 378 130", "click 378 168", "scroll 240 150 -5", "tick 10",
                "click 378 121", "click 378 160", "click 378 198");
        Game.run("click 142 57", "click 74 123");
        // Saving a new seed takes a second click to confirm, as in the consent test below.
        assertTrue(Game.run(SAVE, SAVE, "tick 10").contains("[overlay] Settings saved."));

        assertEquals(new WorldSettings(Luck.GENEROUS, WorldSettings.CurseLevel.MANY, WorldSettings.CooldownLength.LONG,
                1, WorldSettings.DeathPenalty.LOSE_ONE, true, true, false, true, WorldSettings.DragonMode.BRUTAL,
                List.of(Powers.DOUBLE_JUMP.id())), WorldSettingsState.settings(server));
        // The stored seed must begin with the digits read from the screen.
        assertTrue(String.valueOf(WorldPowerState.get(server).seed()).startsWith(seed.group(1)));
        assertTrue(before != WorldPowerState.get(server).seed());
        // DOUBLE_JUMP is blacklisted, so redistribution gives it to no food.
        assertFalse(WorldPowerState.get(server).distribution().containsValue(Powers.DOUBLE_JUMP.id()));
        // LONG cooldowns make dash last 120 ticks.
        assertEquals(120, PowerManager.cooldownTicks(server, Powers.DASH));
        Game.newPlayer();
        // One starting power means a newly joined player begins with exactly one power.
        assertEquals(1, PowerManager.data(Game.console().player()).powers().size());
    }

    @Test
    void playerOptionsAreSavedToTheClientConfig() throws IOException {
        Game.run("as Player", "/syrono settings", "tick 10", "click 200 57", "click 378 92", "click 378 130",
                "click 378 168", "scroll 240 150 -5", "tick 10", "click 378 199", "click 430 25");
        // The language button at 430 25 switches the screen to French before saving.
        assertTrue(Game.run("screen").contains("text: Enregistrer"));
        Game.run(SAVE, "tick 10");
        JsonObject saved = JsonParser.parseString(Files.readString(
                FabricLoader.getInstance().getConfigDir().resolve("syrono-client.json"))).getAsJsonObject();
        assertEquals("fr_fr", saved.get("language").getAsString());
        assertFalse(saved.get("revealAutoClose").getAsBoolean());
        assertTrue(saved.get("barOnRight").getAsBoolean());
        assertFalse(saved.get("screenEffects").getAsBoolean());
        assertFalse(saved.get("discoveryToasts").getAsBoolean());
    }

    @Test
    void nonEditorSeesTheSettingsReadOnly() {
        MinecraftServer server = Game.console().server();
        WorldSettings before = WorldSettingsState.settings(server);
        // A second, local client joins and becomes the sender, and it may not edit settings.
        Game.run("join Viewer --local", "tick", "press 256", "tick 10");
        // The chaos-luck payload from this player is ignored, leaving the settings unchanged.
        ClientPlayNetworking.send(new ApplySettingsPayload(withLuck(before, Luck.CHAOS), 5, true));
        assertEquals(before, WorldSettingsState.settings(server));

        String screen = Game.run("/syrono settings", "tick 10", "screen");
        assertTrue(screen.contains("text: Only the host or an operator can change these settings."), screen);
        assertTrue(screen.contains("text: Hidden"), screen);
        // Clicking an option on the read-only screen only plays the bass note instead of changing
        // it.
        assertTrue(Game.run("click 378 143").contains("note_block.bass"));
        assertTrue(Game.run(SAVE, "tick 10").contains("[screen] closed"));
        assertEquals(before, WorldSettingsState.settings(server));
        // Restarts the game so later tests do not run as the viewer.
        Game.run("restart");
    }

    @Test
    void redistributionNeedsRerollConsentOnceFoodsAreDiscovered() {
        MinecraftServer server = Game.console().server();
        WorldPowerState world = WorldPowerState.get(server);
        WorldSettings settings = WorldSettingsState.settings(server);
        Game.run("as Player", "/syrono reset Player", "/syrono give Player dash");
        // With nothing discovered yet, seed 11 applies with the last argument false, and powers
        // already held are kept.
        ClientPlayNetworking.send(new ApplySettingsPayload(settings, 11, false));
        assertEquals(11, world.seed());
        assertTrue(PowerManager.hasPower(Game.console().player(), Powers.DASH));

        Game.run("eat minecraft:apple");
        // After a food is eaten, the same false flag rejects the whole payload: neither the seed
        // nor the luck change.
        ClientPlayNetworking.send(new ApplySettingsPayload(withLuck(settings, Luck.CHAOS), 12, false));
        assertEquals(11, world.seed());
        assertEquals(settings, WorldSettingsState.settings(server));
        assertTrue(PowerManager.hasPower(Game.console().player(), Powers.DASH));

        Game.run("/syrono settings", "tick 10", "click 420 92", SAVE, "tick");
        // Saving a new seed from the screen first asks for a confirming click without applying
        // anything.
        assertTrue(Game.run("screen").contains("text: Click again to confirm"));
        assertEquals(11, world.seed());
        assertTrue(Game.run(SAVE, "tick 10").contains("everyone starts over"));
        // The confirmed reroll changes the seed, keeps the settings, clears discoveries and
        // removes powers already held.
        assertTrue(world.seed() != 11);
        assertEquals(settings, WorldSettingsState.settings(server));
        assertTrue(world.discovered().isEmpty());
        assertFalse(PowerManager.hasPower(Game.console().player(), Powers.DASH));
    }

    /**
     * Copies every setting and replaces only luck.
     */
    private static WorldSettings withLuck(WorldSettings s, Luck luck) {
        return new WorldSettings(luck, s.curses(), s.cooldowns(), s.startingPowers(), s.deathPenalty(), s.powerTheft(),
                s.goldenCleansing(), s.sharedDiscoveries(), s.rarityHints(), s.dragon(), s.disabledPowers());
    }
}
