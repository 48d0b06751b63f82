/*
 * Checks what happens when players join a new world before and after its host finishes the first
 * setup. Each test stops the shared Game world and starts its own console in a fresh temporary
 * folder, stopped again afterwards, so configuration and starting powers begin unset. Its own run
 * collects console output without failing on error lines, and apply sends settings from the host's
 * client with the world's seed.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.network.ApplySettingsPayload;
import fr.syrono.player.PowerManager;
import fr.syrono.power.Power;
import fr.syrono.power.PowerRarity;
import fr.syrono.power.PowerRegistry;
import fr.syrono.settings.WorldSettings;
import fr.syrono.settings.WorldSettingsState;
import fr.syrono.world.WorldPowerState;

import host.Console;
import host.Launcher;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test starts a new, not yet configured world from the host launcher. */
class JoiningTest {
    private Console console;

    @BeforeEach
    void start() throws IOException {
        // Stops the world the other test classes share before starting a separate one.
        if (Game.console() != null) Game.console().stop();
        console = Launcher.start(Files.createTempDirectory("syrono-join"));
    }

    @AfterEach
    void stop() {
        console.stop();
    }

    /**
     * Unlike Game.run, printed error lines and stack traces are not turned into failures.
     */
    private String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(console.run(line));
        return out.toString();
    }

    private List<Power> powers(String name) {
        return PowerManager.powersOf(console.server().getPlayerList().getPlayerByName(name));
    }

    /** Saves the world settings from the host's client, as its settings screen does. */
    private void apply(int startingPowers, boolean rarityHints) {
        WorldSettings d = WorldSettings.DEFAULT;
        ClientPlayNetworking.send(new ApplySettingsPayload(new WorldSettings(d.luck(), d.curses(), d.cooldowns(),
                startingPowers, d.deathPenalty(), d.powerTheft(), d.goldenCleansing(), d.sharedDiscoveries(),
                rarityHints, d.dragon(), d.disabledPowers()), WorldPowerState.get(console.server()).seed(), false));
    }

    @Test
    void joiningSendsTheStateAndTheHostSetsUpANewWorldBeforeTheGuide() {
        // The host is shown the setup screen within ten ticks, while a joining guest gets state,
        // settings, discoveries and rarity hints but no request to open settings. Clicking Start
        // configures the world and opens the guide; after Escape (256) and a restart neither
        // screen comes back.
        assertTrue(run("tick 10").contains("[screen] SettingsScreen"));
        String guest = run("join Guest");
        for (String payload : List.of("SyncPlayerStatePayload[powers=[]", "WorldSettingsPayload[",
                "DiscoveriesPayload[replaceAll=true", "RarityHintsPayload[")) {
            assertTrue(guest.contains("[to Guest] " + payload), guest);
        }
        assertFalse(guest.contains("OpenSettingsPayload"), guest);
        String setup = run("click 240 242", "tick 10");
        assertTrue(WorldSettingsState.get(console.server()).configured());
        assertTrue(setup.contains("[screen] GuideScreen"), setup);
        run("press 256", "tick 5");
        String again = run("restart", "tick 10");
        assertFalse(again.contains("[screen] GuideScreen") || again.contains("[screen] SettingsScreen"), again);
    }

    @Test
    void startingPowersWaitForTheSetupAndComeOnce() {
        // Starting powers are held back until setup: the guest joins with none, then both it and
        // the host get 2 common ones on saving. Raising the count to 3 and restarting leaves the
        // host at 2, while a new player gets 3.
        run("join Guest");
        assertTrue(powers("Guest").isEmpty());
        apply(2, false);
        assertEquals(2, powers("Guest").size());
        assertEquals(2, powers(Launcher.LOCAL_PLAYER).size());
        assertTrue(powers("Guest").stream().allMatch(power -> power.rarity() == PowerRarity.COMMON));
        apply(3, false);
        run("restart");
        assertEquals(2, powers(Launcher.LOCAL_PLAYER).size());
        run("join Late");
        assertEquals(3, powers("Late").size());
    }

    @Test
    void rarityHintsReachJoiningPlayersOnlyWhenEnabled() {
        // With hints on, the joining player's output pairs every food with its power's rarity key;
        // with them off it gets an empty hint map.
        apply(0, true);
        String on = run("join Guest");
        WorldPowerState.get(console.server()).distribution().forEach((food, power) -> assertTrue(
                on.contains(food + "=" + PowerRegistry.get(power).rarity().key()), food.toString()));
        apply(0, false);
        assertTrue(run("join Other").contains("[to Other] RarityHintsPayload[hints={}]"));
    }

    @Test
    void aClientWithoutTheModIsTurnedAway() {
        // A client flagged vanilla is disconnected with the message and never listed, and the
        // server still accepts the next modded player.
        String out = run("join Bob --vanilla");
        assertTrue(out.contains("[disconnect Bob] This server needs the mod \"Food Powers\" in your game too."), out);
        assertNull(console.server().getPlayerList().getPlayerByName("Bob"));
        assertTrue(run("join Carol").contains("[server] Carol joined the game"));
    }
}
