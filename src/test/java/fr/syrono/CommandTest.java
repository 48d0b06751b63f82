/*
 * Runs each /syrono subcommand through the game harness and checks the chat or payload text it
 * answers with, along with the state it changes. One test goes through every subcommand for a
 * fresh player. One checks that Guest is refused the editing subcommands but can still open the
 * guide and the settings. One feeds bad arguments and checks the replies. All three share one game
 * started before them.
 */
package fr.syrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syrono.player.PowerManager;
import fr.syrono.world.WorldPowerState;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandTest {
    @BeforeAll
    static void start() {
        Game.start();
    }

    @Test
    void syronoCommandRunsEverySubcommand() {
        // The console then acts as the new player, so Game.console().player() is that player.
        String name = Game.newPlayer();
        ServerPlayer player = Game.console().player();
        assertTrue(Game.run("/syrono give " + name + " dash").contains("[chat] Gave Dash to " + name));
        assertTrue(PowerManager.data(player).hasPower(SyroNo.id("dash")));
        // Revoke accepts the namespaced id as well as the bare name given to give.
        assertTrue(Game.run("/syrono revoke " + name + " syrono:dash").contains("[chat] Took Dash away from " + name));
        assertFalse(PowerManager.data(player).hasPower(SyroNo.id("dash")));
        // Eating an apple records progress, so the reset has eaten foods to clear.
        Game.run("eat minecraft:apple");
        assertTrue(Game.run("/syrono reset " + name).contains("Reset the powers and progress of " + name));
        assertTrue(PowerManager.data(player).eatenFoods().isEmpty());

        // With a seed argument the reroll uses that seed and stores it; without one it still deals
        // again and prints the seed it used.
        assertTrue(Game.run("/syrono reroll 42").contains("dealt out again (seed 42)"));
        assertEquals(42, WorldPowerState.get(Game.console().server()).seed());
        assertTrue(Game.run("/syrono reroll").contains("dealt out again (seed "));
        assertTrue(Game.run("/syrono guide").contains("[to " + name + "] OpenGuidePayload[]"));
        // This player gets canEdit=true in the settings payload; Guest gets canEdit=false below.
        assertTrue(Game.run("/syrono settings").contains("OpenSettingsPayload[firstSetup=false, canEdit=true"));
        assertTrue(Game.run("/syrono preview legendary").contains("PreviewCardPayload[rarity=legendary]"));
        // With no dragon alive, set only stores the level for the next dragon; recompute over zero
        // dragons then reports level 41, not the 12 just set.
        assertTrue(Game.run("/syrono dragon set 12").contains("No dragon alive: the next one will have power level 12"));
        assertTrue(Game.run("/syrono dragon recompute").contains("Recomputed 0 dragon(s): power level 41"));
        String distribution = Game.run("/syrono distribution");
        assertTrue(distribution.contains("[chat] 41 foods, 0 discovered:"), distribution);
        // The listing has 42 lines, one more than its 41 foods.
        assertEquals(42, distribution.split("\n").length, distribution);
    }

    @Test
    void nonOperatorMayOnlyOpenTheGuideAndSettings() {
        // Guest is made the acting player.
        Game.run("join Guest", "as Guest");
        // The seed is read first so the refused reroll can be shown to have left it unchanged.
        long seed = WorldPowerState.get(Game.console().server()).seed();
        // Give and reroll are unknown commands for Guest, so they fail as command errors and
        // change nothing.
        assertTrue(Game.runExpectingError("/syrono give Guest dash").contains("[error] Unknown or incomplete command"));
        assertTrue(Game.runExpectingError("/syrono reroll 7").contains("[error] Unknown or incomplete command"));
        assertFalse(PowerManager.data(Game.console().player()).hasPower(SyroNo.id("dash")));
        assertEquals(seed, WorldPowerState.get(Game.console().server()).seed());
        assertTrue(Game.run("/syrono guide").contains("[to Guest] OpenGuidePayload[]"));
        // Guest's settings payload has canEdit=false, no discoveries and seed 0.
        assertTrue(Game.run("/syrono settings").contains("canEdit=false, hasDiscoveries=false, seed=0]"));
    }

    @Test
    void badArgumentsAreAnswered() {
        String name = Game.newPlayer();
        // An unknown power is answered in red chat, while an unknown player fails as a command
        // error.
        assertTrue(Game.run("/syrono give " + name + " nopower").contains("[chat] <red> Unknown power: nopower"));
        assertTrue(Game.runExpectingError("/syrono give Nobody dash").contains("[error] No player was found"));
        Game.run("/syrono give " + name + " dash");
        // A second give of the same power is refused, and so is revoking a power the player lacks.
        assertTrue(Game.run("/syrono give " + name + " dash").contains("<red> " + name + " already has Dash"));
        assertTrue(Game.run("/syrono revoke " + name + " fireball").contains("<red> " + name + " doesn't have Fireball"));
        assertTrue(Game.run("/syrono preview shiny").contains("[chat] <red> Unknown rarity: shiny"));
        // A non-number and a negative level both fail while the arguments are read, since the
        // level must be at least 0.
        assertTrue(Game.runExpectingError("/syrono dragon set many").contains("[error] Invalid integer 'many'"));
        assertTrue(Game.runExpectingError("/syrono dragon set -3").contains("[error] Integer must not be less than 0"));
        assertTrue(Game.runExpectingError("/syrono").contains("[error] Unknown or incomplete command"));
    }
}
